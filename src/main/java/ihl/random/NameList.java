/*
 * Lets the user build a list of names by typing entries, importing lines from a chosen text file,
 * or reloading entries saved earlier, and then pass that list on to the Gift activity. All list
 * changes go through stringList, and each change is followed by a fresh ArrayAdapter on the list
 * view. Adds, removes, edits and clear-all also refresh the total label and save the list as a
 * string set under one preferences key. Most taps bump a click counter held on the application
 * object. checkAd compares that counter with the number of ads already shown times an interval to
 * decide when to show an interstitial.
 */
package ihl.random;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class NameList extends AppCompatActivity {

    /**
     * The application object, cast in onCreate, which holds the click count, shown-ad count, ad
     * interval and interstitial that this screen reads and writes, so the counts carry across
     * activities.
     */
    Variables variables;
    private EditText editText;
    private ListView listView;
    private TextView textView3;
    String addedItem;
    private ArrayAdapter<String> arrayAdapter;
    /**
     * Backing list for every adapter built here; each adapter wraps this same list, and the view
     * is refreshed by setting a new adapter after each change.
     */
    private ArrayList<String> stringList;
    private SharedPreferences sharedPref;
    /**
     * Index of the last tapped or long-pressed row; removeItem deletes at this index and the
     * scroll calls derive positions from it.
     */
    private Integer selectedItem = 0;
    /**
     * Matched in onActivityResult to recognise the result of the file picker started by
     * performFileSearch.
     */
    private static final int READ_REQUEST_CODE = 42;
    /**
     * Set from the picker result just before readFile opens it, so readFile always reads the most
     * recently chosen document.
     */
    private Uri uri = null;
    Integer count = 0;
    Integer adshownum = 0;
    /**
     * Mirrors the global click count after each addClick or checkAd call.
     */
    private Integer clickCount = 0;
    private Integer adShown = 0;
    private static final String TOAST_TEXT = "Test ads are being shown. "
            + "To show live ads, replace the ad unit ID in res/values/strings.xml with your own ad unit ID.";
    private InterstitialAd interstitial;
    private final Handler refreshHandler = new Handler();
    private int REFRESH_RATE_IN_SECONDS = 5;
    Boolean bannerShown = false;
    boolean mTryAgain = true;
    InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    private AdView adView;
    EditText editTextTo;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
       
        super.onCreate(savedInstanceState);
        setContentView(R.layout.namelist);

        // SCREEN_ORIENTATION_LOCKED exists only from API 18, hence the version check; it keeps
        // whatever orientation the screen opened in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }

        // Starts the Mobile Ads SDK; the completion callback is empty, so the banner request below
        // does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // The cast only succeeds when the manifest declares Variables as the application class;
        // otherwise a ClassCastException is thrown here.
        variables = (Variables)getApplicationContext();


        editText = findViewById(R.id.editText);
        Button buttonAdd = findViewById(R.id.buttonAdd);
        Button buttonRemove = findViewById(R.id. buttonRemove);
        Button buttonRead = findViewById(R.id.buttonRead);
        Button buttonClear = findViewById(R.id.buttonClear);
        Button buttonChoose = findViewById(R.id.buttonChoose);
        TextView textView = findViewById(R.id.textViewResult);
        textView3 = findViewById(R.id.textView3);
        LinearLayout linearLayout = findViewById(R.id.linearlayouta);

        listView = findViewById(R.id.listView);

        ImageButton giftButton = findViewById(R.id.imageButton2);

        // The total label stays blank after the saved list is loaded and is first filled by an
        // add, remove, clear or clear-all action.
        textView3.setText("");
        stringList = new ArrayList<>();


        // Save and load both use the NAME_LIST key in this private preferences file.
        sharedPref = getSharedPreferences("APP_NAME", MODE_PRIVATE);



        // Hands the current list to Gift under the "nameList" extra, then counts the tap through
        // checkAd, which may show an interstitial. Finishing afterwards removes this screen from
        // the back stack.
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(NameList.this, Gift.class);

                intent.putStringArrayListExtra("nameList", stringList);
                startActivity(intent);

                checkAd(1);
                NameList.this.finish();
            }
        });

        buttonRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performFileSearch();
                 addClick(1);

            }
        });

        // Same hand-off as the gift button: the list goes to Gift as "nameList", the tap may
        // trigger an interstitial, and this activity finishes.
        buttonChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(NameList.this, Gift.class);

                intent.putStringArrayListExtra("nameList", stringList);
                startActivity(intent);
                checkAd(1);
                NameList.this.finish();



            }
        });

        // Clears only the input field; the list itself is untouched and the label just restates
        // its current size.
        buttonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editText.setText("");

                textView3.setText(getResources().getString(R.string.total) + " " +  stringList.size() + " " + getResources().getString(R.string.total2));

                addClick(1);

            }
        });

        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The entry is added only when the fade-out ends, because addItem reads the input
                // field inside onAnimationEnd and the field is cleared after that.
                Animation fadeout = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout);
                editText.startAnimation(fadeout);

                fadeout.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                        public void onAnimationStart(Animation animation) {

                    }

                    @Override
                        public void onAnimationEnd(Animation animation) {

                        addItem();

                        try{
                            // Posted so the selection runs after the new adapter has laid out its
                            // rows. The second setSelection overrides the first and lands on the
                            // last row, where addItem appends. With an empty input nothing is
                            // appended, but it still scrolls to the end.
                            listView.post(new Runnable() {
                                @Override
                                public void run() {

                                    listView.setSelection(selectedItem);

                                        listView.setSelection(listView.getAdapter().getCount()-1);

                                }

                            });

                        }catch(Exception e)
                        {

                        }

                        // Label reads as the total string, the list size, then the second total
                        // string, for example "total 4 total2" for four entries.
                        textView3.setText(getResources().getString(R.string.total) + " " +  stringList.size()+ " " + getResources().getString(R.string.total2));
                        // Saves after every add, including taps where the input was empty and
                        // nothing changed.
                        packagesharedPreferences();
                        editText.setText("");



                        addClick(1);

                    }

                    @Override
                        public void onAnimationRepeat(Animation animation) {

                    }
                });




            }
        });


        buttonRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    // Any exception from the removal is swallowed, so the label and save below
                    // still run.
                    removeItem();
                }catch(Exception ecR) {

                }

                try{
                    // Moves the view to the row above the removed position.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {

                            listView.setSelection(selectedItem-1);

                        }

                    });

                }catch(Exception e)
                {

                }

                textView3.setText(getResources().getString(R.string.total) + " " + stringList.size()+ " " + getResources().getString(R.string.total2));
                packagesharedPreferences();
                addClick(1);

            }
        });

        // A tap only records the row for the Remove button; it does not change how the row is
        // drawn.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedItem = position;
                addClick(1);


            }
        });

        // A long press opens a popup with delete and edit entries for the pressed row.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {


                addClick(1);

                PopupMenu popup = new PopupMenu(NameList.this, view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_popup, popup.getMenu());


                popup.show();


                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(final MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.clearTxt:

                                // Pointing selectedItem at the pressed row makes removeItem delete
                                // this row rather than the last tapped one.
                                selectedItem = position;

                                try{
                                removeItem();
                            }catch(Exception ecR) {

                            }

                                try{
                                    listView.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            listView.setSelection(selectedItem -1);

                                        }

                                    });

                                }catch(Exception e)
                                {

                                }

               textView3.setText(getResources().getString(R.string.total) + " " +  stringList.size() + " " + getResources().getString(R.string.total2));
                packagesharedPreferences();
                                return true;

                            // The popup's edit entry uses the same id constant as the input field.
                            case R.id.editText:

                                // The dialog is prefilled with the row's text; its confirm button
                                // writes through editItem, which ignores empty text.
                                final MessageEditTxt msgboxEditTxt = new MessageEditTxt(NameList.this);

                                msgboxEditTxt.setCancelable(true);
                                msgboxEditTxt.show();

                                msgboxEditTxt.editText.setText(stringList.get(position));

                                msgboxEditTxt.editText.requestFocus();

                                msgboxEditTxt.yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        editItem(position, msgboxEditTxt.editText.getText().toString());
                                        msgboxEditTxt.dismiss();

                                    }

                                });


                                return true;


                            default:
                                break;
                        }

                        // Unmatched menu items are also reported as handled.
                        return true;
                    }
                });
                // Returning true consumes the long press, so the item click listener does not also
                // fire for it.
                return true;
            }


        });


        // When nothing has been saved yet, getStringSet returns its null default and addAll
        // throws. The catch leaves stringList empty, and the list view has no adapter until the
        // first change.
        try {
            retriveSharedValue();
        }catch(Exception e){


        }


        //banner ads
        adView = findViewById(R.id.adView);
        // Banner request; every listener callback below is empty, so load failures are not acted
        // on.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdImpression() {
                // Code to be executed when an impression is recorded
                // for an ad.
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }
        });



        // Opening this screen counts as one click and can itself trigger an interstitial.
        checkAd(1);


    }





    //import list from text/csv file

    /**
     * Fires an intent to spin up the "file chooser" UI and select a text file.
     */
    private void performFileSearch() {

        // ACTION_OPEN_DOCUMENT is the intent to choose a file via the system's file
        // browser.
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

        }


        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // Filter to show only text files.

        intent.setType("text/*");

        // The picked document comes back through onActivityResult, tagged with READ_REQUEST_CODE.
        startActivityForResult(intent, READ_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent resultData) {

        super.onActivityResult(requestCode, resultCode, resultData);
        // A cancelled pick or any other request code leaves the list unchanged.
        if (requestCode == READ_REQUEST_CODE && resultCode == RESULT_OK) {

            uri = null;
            if (resultData != null) {
                uri = resultData.getData();

                // Imported lines are appended to the existing entries, not swapped in for them.
                // They are written to preferences only on the next add, remove, edit or clear-all.
                readFile();

                arrayAdapter = new ArrayAdapter<>(this, R.layout.custom_simple_list_item, stringList );

                listView.setAdapter(arrayAdapter);

            }
        }
    }

    private void readFile() {

        // Reading proceeds only when external storage reports mounted; otherwise a toast appears
        // and nothing is read.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            Toast.makeText(this, "There is no any sd card", Toast.LENGTH_LONG).show();
        else {
            BufferedReader buffreader = null;
            try {
                Toast.makeText(this, "Sd card available", Toast.LENGTH_LONG).show();
                // The stream is opened through the content resolver from the picked URI, with the
                // platform default charset.
                buffreader = new BufferedReader(new InputStreamReader(getContentResolver().openInputStream(uri)));
                String readLine = null;


                // Each line becomes one entry, blank ones included; a file containing "Ann\nBob\n"
                // adds exactly "Ann" and "Bob", since readLine returns null after the final
                // newline.
                while ((readLine = buffreader.readLine()) != null) {
                    stringList.add(readLine);


                }

            } catch (FileNotFoundException e) {
                // Raised when the URI cannot be opened; a toast reports it and the list keeps its
                // earlier contents.
                e.printStackTrace();
                Toast.makeText(this, "The file cannot be opened", Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                // Lines read before an IOException stay in the list.
                e.printStackTrace();
            } finally {
                // Closes the reader whether reading finished or failed; close errors are only
                // logged.
                if (buffreader != null)
                    try {
                        buffreader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }

        }

    }
    //end of import list

    private void editItem(Integer listItem, String editText){

        // Empty text and out-of-range indexes are ignored; with three entries, index 3 is rejected
        // and nothing is saved.
        if(!editText.equals("") && stringList.size() > listItem){


            stringList.set(listItem, editText);

            // Saved before the adapter is rebuilt, so the stored set already holds the edited
            // text.
            packagesharedPreferences();

            arrayAdapter = new ArrayAdapter<>(this, R.layout.custom_simple_list_item, stringList );

            listView.setAdapter(arrayAdapter);

        }
    }


    private void addItem(){

        String addTxt =  editText.getText().toString();
        // Only the empty string is rejected; text of spaces alone is still added.
        if(!(addTxt.equals("") | addTxt.length() == 0)){

            stringList.add(addTxt);
        }

        // The adapter is rebuilt even when nothing was appended.
        arrayAdapter = new ArrayAdapter<>(this, R.layout.custom_simple_list_item, stringList );

        listView.setAdapter(arrayAdapter);
    }

    private void removeItem(){

        // The index comes from the last tapped or long-pressed row. Once that row was the last one
        // and is removed, the index is past the end, so the new last row goes next.
        Integer removeItem = Math.min(selectedItem, stringList.size() - 1);

        // On an empty list the clamp gives min(0, -1) = -1, and this size check keeps that index
        // from reaching remove.
        if(stringList.size() != 0) {
            // intValue() selects List.remove(int), removing by position; passing the Integer would
            // call remove(Object) and look for a matching element instead.
            stringList.remove(removeItem.intValue());
        }

        arrayAdapter = new ArrayAdapter<>(this, R.layout.custom_simple_list_item, stringList );
        listView.setAdapter(arrayAdapter);
    }

    private void packagesharedPreferences(){

        SharedPreferences.Editor editor = sharedPref.edit();
        // A HashSet drops duplicates and order, so ["Ann", "Bob", "Ann"] is stored as two entries
        // and reloads in set iteration order.
        Set<String> set = new HashSet<>(stringList);
        editor.putStringSet("NAME_LIST", set);

        // apply() writes to disk asynchronously and reports no failure back here.
        editor.apply();

    }

    private void retriveSharedValue(){
        Set<String> set = sharedPref.getStringSet("NAME_LIST", null);
        // Stored entries are appended to stringList, which is still empty at this point during
        // onCreate.
        stringList.addAll(set);

        arrayAdapter = new ArrayAdapter<>(this, R.layout.custom_simple_list_item, stringList);
        listView.setAdapter(arrayAdapter);
    }


    //Admob Interstitial

    private void addClick(int passedInt) {

        // Adds passedInt to the application-wide count and stores it back; a global count of 4
        // with passedInt 1 becomes 5.
        clickCount = variables.getGlobalVarValue() + passedInt;
        variables.setGlobalVarValue(clickCount);

    }

    private void checkAd(int passedInt){

        // Counts this action the same way addClick does before testing the threshold.
        clickCount = variables.getGlobalVarValue() + passedInt;
        variables.setGlobalVarValue(clickCount);

        adShown = variables.getAdShown();



        Integer intervalCount = variables.getAdInterval();

        mInterstitialAd = variables.getInterstitial();

        // An ad is due once the count exceeds 3 plus shown ads times the interval; with one ad
        // shown and an interval of 5, the count must pass 8, so the ninth click qualifies.
        if (clickCount > 3 + (adShown * intervalCount)){

            if (mInterstitialAd != null) {
                mInterstitialAd.show(NameList.this);
            } else {
               // When no interstitial is loaded, this asks the application object to prepare one
               // and skips showing on this click.
               variables.setInterstitial();
            }

        }

    }


    //admob ad
    @Override
    public void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, following
        // AdView's lifecycle calls.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // Releases the banner before the activity is torn down.
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_additem, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {

            case R.id.clearAll:

                // Resetting the selection keeps the next removal from pointing past the end of the
                // now empty list.
                selectedItem = 0;

                try{
                    // The list is emptied in place, so the field keeps referring to the same
                    // object that later adapters wrap.
                    stringList.clear();
                    arrayAdapter = new ArrayAdapter<>(this, R.layout.custom_simple_list_item, stringList );
                    listView.setAdapter(arrayAdapter);
                }catch(Exception ecR) {

                }

                try{
                    listView.post(new Runnable() {
                        @Override
                        public void run() {

                            listView.setSelection(selectedItem -1);

                        }

                    });

                }catch(Exception e)
                {

                }

                textView3.setText(getResources().getString(R.string.total) + " " + stringList.size() + " " + getResources().getString(R.string.total2));
                // Saves an empty set; on the next launch addAll receives an empty set rather than
                // null, so the list simply starts empty.
                packagesharedPreferences();


                return true;

            case R.id.info:
                // About dialog showing the info title and the about message from resources.
                AlertDialog.Builder aboutBox = new AlertDialog.Builder(this);
                aboutBox.setTitle(getResources().getString(R.string.info));
                aboutBox.setMessage(getResources().getString(R.string.aboutMsgItem));
                aboutBox.create();
                aboutBox.show();
                return true;



            case R.id.rating:
                try {
                    // Opens the app's store page through the market scheme; when no app handles
                    // that scheme, the exception is caught and nothing happens.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ihl.random")));
                } catch (ActivityNotFoundException ignored) {
                    // No app store app handles the market scheme.
                }


                return true;
            case R.id.share:
                // Shares plain text made of the app name followed by store links, sent through a
                // system chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "\n\nAndroid:\nhttps://play.google.com/store/apps/details?id=ihl.random\n\niPhone & iPad\nhttps://itunes.apple.com/app/idYOUR_APP_ID");


                startActivity(Intent.createChooser(intent,  getResources().getString(R.string.share)));



                return true;


            default:
                // Any other menu item is passed to the default handling.
                return super.onOptionsItemSelected(item);
        }

    }
}
