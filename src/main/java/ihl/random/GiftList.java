/*
 * Keeps an editable list of gift names on screen, saves it to private preferences and hands it to
 * the Gift screen. Typed text is appended by the add button after a fade-out animation. Rows are
 * removed by the remove button or a long-press menu, and a long-press edit opens MessageEditTxt,
 * whose confirm button writes back through editItem. Every change rebuilds the adapter over
 * stringList and is saved by packagesharedPreferences as a string set, which retriveSharedValue
 * reads back in onCreate. Taps feed a click counter held in the Variables application object, and
 * checkAd uses that counter to decide when to show a full-screen ad.
 */
package ihl.random;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class GiftList extends AppCompatActivity {

    EditText editTextTo;

    private ListView listView;
    private EditText editText;
    private ArrayAdapter<String> arrayAdapter;
    String addedItem;
    /**
     * Row index that removeItem deletes, set by a tap or by the long-press remove; with the
     * default 0, the remove button deletes the first row before anything is tapped.
     */
    private Integer selectedItem = 0;
    /**
     * Local copy of the counter held in Variables; addClick and checkAd both reload it from there
     * before adding, so it matches the shared value after each call.
     */
    private Integer clickCount = 0;
    private Integer adShown = 0;
    Integer count = 0;
    Integer adshownum = 0;
    /**
     * Backing list for every adapter this screen creates and the list passed to Gift; each add,
     * remove and edit path mutates it first and then rebuilds the adapter.
     */
    private ArrayList<String> stringList;
    /**
     * Private preferences file that keeps the list between launches under the GIFT_LIST key.
     */
    private SharedPreferences sharedPref;
    private TextView textView3;
    private final Handler refreshHandler = new Handler();
    private int REFRESH_RATE_IN_SECONDS = 5;
    Boolean bannerShown = false;
    Variables variables;
    private AdView adView;
    AdRequest adRequest;
    InterstitialAd mInterstitialAd;
    private InterstitialAd interstitial;
    boolean mTryAgain = true;

    private static final String TOAST_TEXT = "Test ads are being shown. To show live ads, replace the ad unit ID " +
            "in res/values/strings.xml with your own ad unit ID.";


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.giftlist);
        // SCREEN_ORIENTATION_LOCKED exists only from API 18, so older devices keep the default
        // orientation behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }

        // The completion callback is empty, so the banner request further down does not wait for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        // The cast only succeeds when the application object is a Variables instance, so the click
        // and ad counters it holds outlive this activity.
        variables = ((Variables) getApplicationContext());

        editText = findViewById(R.id.editText);
        Button buttonAdd = findViewById(R.id.buttonAdd);
        Button buttonRemove = findViewById(R.id.buttonRemove);
        Button buttonClear = findViewById(R.id.buttonClear);
        Button buttonChoose = findViewById(R.id.buttonChoose);
        TextView theTitle = findViewById(R.id.textViewResult);
        textView3 = findViewById(R.id.textView3);
        LinearLayout mLinearView = findViewById(R.id.linearlayouta);
        listView = findViewById(R.id.listView);
        ImageButton imageButton2 = findViewById(R.id.imageButton2);

        textView3.setText("");

        // Starts empty and is filled from preferences near the end of onCreate, after all
        // listeners are attached.
        stringList = new ArrayList<>();
        sharedPref = GiftList.this.getSharedPreferences("APP_GIFT", Context.MODE_PRIVATE);

        // The image button and the choose button do the same thing: pass the current list to Gift,
        // count a click toward the ad check and finish this activity, so it leaves the back stack.
        imageButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Intent i = new Intent();
                i.setClass(GiftList.this, Gift.class);
                i.putStringArrayListExtra("giftList", stringList);
                startActivity(i);
                checkAd(1);
                GiftList.this.finish();
            }
        });

        buttonChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Intent i = new Intent();
                i.setClass(GiftList.this, Gift.class);
                i.putStringArrayListExtra("giftList", stringList);
                startActivity(i);
                checkAd(1);
                GiftList.this.finish();
            }
        });

        // The list itself is untouched; this only empties the text box and refreshes the total
        // label.
        buttonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clear the textbox
                editText.setText("");
                textView3.setText(getResources().getString(R.string.total) + " " + stringList.size() + " " + getResources().getString(R.string.total2));

                addClick(1);
            }
        });


        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The item is added only when the fade-out ends, so the typed text stays in the
                // box while the animation plays.
                final Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout);
                editText.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {

                    public void onAnimationStart(Animation animation) { }
                    public void onAnimationRepeat(Animation animation) { }
                    public void onAnimationEnd(Animation animation) {

                        // addItem skips empty text but still rebuilds the adapter, so the posted
                        // scroll below always has an adapter to query.
                        addItem();

                        try {
                            // Posted so the scroll runs after this callback returns; the second
                            // setSelection overrides the first and scrolls to the row just
                            // appended.
                            listView.post(new Runnable() {
                                @Override
                                public void run() {
                                    listView.setSelection(selectedItem);
                                    listView.setSelection(listView.getAdapter().getCount() - 1);
                                }
                            });
                        } catch (Exception e1) {
                        }

                        textView3.setText(getResources().getString(R.string.total) + " " + stringList.size() + " " + getResources().getString(R.string.total2));
                        packagesharedPreferences();

                        // Clear the textbox
                        editText.setText("");

                        addClick(1);

                    }
                });
            }
        });

        buttonRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                            // A failure in removeItem is swallowed, and the total and saved set
                            // are refreshed anyway.
                            try {
                                removeItem();
                            } catch (Exception e1) {
                            }

                            try {
                                // The selection moves one row up, but selectedItem is not changed,
                                // so a second remove press targets the same index, which
                                // removeItem clamps to the new last row.
                                listView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listView.setSelection(selectedItem - 1);
                                    }
                                });
                            } catch (Exception e1) {
                            }

                            textView3.setText(getResources().getString(R.string.total) + " " + stringList.size() + " " + getResources().getString(R.string.total2));

                            packagesharedPreferences();

                addClick(1);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only records the row; nothing is removed until the remove button is pressed.
                selectedItem = position;

                addClick(1);

            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                addClick(1);

                // The menu offers remove and edit for the pressed row; returning true below
                // consumes the long press.
                PopupMenu popup = new PopupMenu(GiftList.this, view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_popup, popup.getMenu());
                popup.show();

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.clearTxt:

                                // The pressed row becomes selectedItem, so this also changes what
                                // a later press of the remove button targets.
                                selectedItem = position;

                                try {
                                    removeItem();
                                } catch (Exception e1) {
                                }

                                try {
                                    listView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listView.setSelection(selectedItem - 1);
                                        }
                                    });
                                } catch (Exception e1) {
                                }

                                textView3.setText(getResources().getString(R.string.total) + " " + stringList.size() + " " + getResources().getString(R.string.total2));

                                packagesharedPreferences();

                                return true;

                            case R.id.editText:

                                // show() runs the dialog's onCreate, which creates its views, so
                                // editText and yes are only usable after it; the yes listener set
                                // here replaces the dialog's own dismiss-only listener.
                                final MessageEditTxt msgboxEditTxt = new MessageEditTxt(GiftList.this);
                                msgboxEditTxt.setCancelable(true);
                                msgboxEditTxt.show();
                                msgboxEditTxt.editText.setText(stringList.get(position));
                                msgboxEditTxt.editText.requestFocus();
                                msgboxEditTxt.yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // position is the row captured at long-press time;
                                        // editItem ignores the change if the list has since shrunk
                                        // to that size or below, and it ignores empty text.
                                        editItem(position, msgboxEditTxt.editText.getText().toString());
                                        msgboxEditTxt.dismiss();
                                    }
                                });


                                return true;

                            default:
                                return true;
                        }
                    }
                });
                return true;
            }
        });

        try {
            // On first launch nothing is stored, so the null default makes addAll throw; this
            // catch then leaves the list empty with no adapter attached until the first change.
            retriveSharedValue();
        } catch (Exception e) {

        }

        // Google AdMob
        adView = findViewById(R.id.adView);
        // This request is a local built fresh here, not the field of the same name.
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

        // Opening this screen counts as one click toward the interstitial threshold.
        checkAd(1);
    }

    /**
     * Replaces one row in place, saves and rebuilds the adapter so the list shows the new text;
     * the total label is left alone because the row count does not change.
     */
    private void editItem(Integer selectedItem, String text) {

        if (!text.equals("") && stringList.size() > selectedItem) {
            stringList.set(selectedItem, text);
            packagesharedPreferences();
            arrayAdapter = new ArrayAdapter<String>(this, R.layout.custom_simple_list_item, stringList);
            listView.setAdapter(arrayAdapter);
        }
    }

    /**
     * Any non-empty text is accepted, including text made only of spaces; both halves of the
     * condition test for empty text.
     */
    private void addItem() {
        String textBoxValue = editText.getText().toString();
        if (!(textBoxValue.equals("") | textBoxValue.length() == 0)) {
            stringList.add(textBoxValue);
        }

        arrayAdapter = new ArrayAdapter<String>(this, R.layout.custom_simple_list_item, stringList);
        listView.setAdapter(arrayAdapter);
    }

    /**
     * Deletes the row at selectedItem and leaves selectedItem itself unchanged; for example, with
     * three rows and selectedItem 5, the index becomes 2 and the third row is removed.
     */
    private void removeItem() {
        // A selectedItem past the end, as after removing the last row, removes the new last row.
        Integer index = Math.min(selectedItem, stringList.size() - 1);

        // An empty list skips the removal.
        if (stringList.size() != 0)
            stringList.remove((int) index);

        // Rebuilt even when nothing was removed, which also attaches an adapter if none was set
        // yet.
        arrayAdapter = new ArrayAdapter<String>(this, R.layout.custom_simple_list_item, stringList);
        listView.setAdapter(arrayAdapter);
    }

    /**
     * The list is stored as a string set, so duplicates collapse and order is not kept: saving a,
     * b, a stores two entries, and after a restart they come back in the set's own order.
     */
    private void packagesharedPreferences() {
        SharedPreferences.Editor editor = sharedPref.edit();
        Set<String> set = new HashSet<String>(stringList);
        editor.putStringSet("GIFT_LIST", set);
        editor.apply();
    }

    /**
     * Appends the saved entries to stringList rather than replacing it; onCreate calls it once,
     * while the list is still empty.
     */
    private void retriveSharedValue() {
        Set<String> set = sharedPref.getStringSet("GIFT_LIST", null);
        stringList.addAll(set);
        arrayAdapter = new ArrayAdapter<String>(this, R.layout.custom_simple_list_item, stringList);
        listView.setAdapter(arrayAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_additem, menu);
        return true;
    }

    /**
     * Adds value to the shared counter without checking for an ad, so plain taps raise the count
     * that a later checkAd compares.
     */
    private void addClick(int value) {
        clickCount = variables.getGlobalVarValue();
        clickCount = clickCount + value;
        variables.setGlobalVarValue(clickCount);
    }

    /**
     * Counts a click as addClick does, then shows an interstitial once the count passes 3 plus
     * adShown times the interval from Variables. For example, with adShown 1 and interval 5, the
     * ad is due when the count reaches 9. This method reads adShown but does not change it.
     */
    private void checkAd(int value) {
        clickCount = variables.getGlobalVarValue();
        clickCount = clickCount + value;

        variables.setGlobalVarValue(clickCount);

        adShown = variables.getAdShown();

        Integer adFrequency = variables.getAdInterval();

        mInterstitialAd = variables.getInterstitial();

        if (clickCount > 3 + (adShown * adFrequency)) {

            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
            } else {
                // With no ad object available, it calls setInterstitial on Variables and shows
                // nothing this time; the next checkAd call over the threshold reads the ad object
                // again.
                variables.setInterstitial();
            }
        }
    }

    @Override
    public void onPause() {

        // The banner is paused before the activity pauses and resumed only after super.onResume,
        // so it runs only while the activity is resumed.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();

    }

    //  Called when the activity is resumed
    @Override
    public void onResume() {
        super.onResume();

        // Resume the AdView.
        if (adView != null) {
            adView.resume();
        }
    }

    //  Called before the activity is destroyed
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.clearAll:
                // Resets the selection along with the list, so the next remove press works on row
                // 0 of whatever is added later.
                selectedItem = 0;

                try {
                    stringList.clear();
                    arrayAdapter = new ArrayAdapter<String>(this, R.layout.custom_simple_list_item, stringList);
                    listView.setAdapter(arrayAdapter);
                } catch (Exception e) {
                }

                try {
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(selectedItem - 1);
                        }
                    });
                } catch (Exception e1) {
                }

                textView3.setText(getResources().getString(R.string.total) + " " + stringList.size() + " " + getResources().getString(R.string.total2));
                // Saves the empty set, so the cleared list stays cleared after a restart.
                packagesharedPreferences();
                return true;

            case R.id.share:

                // Shares a fixed text with the app name and store links through the system
                // chooser; the gift list itself is not shared.
                Intent i = new Intent("android.intent.action.SEND");
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                i.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "\n\nAndroid:\nhttps://play.google.com/store/apps/details?id=ihl.random" + "\n\niPhone & iPad\nhttps://itunes.apple.com/app/id1291944962");
                startActivity(Intent.createChooser(i, getResources().getString(R.string.share)));

                return true;

            case R.id.rating:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ihl.random")));
                } catch (ActivityNotFoundException ignored) {
                    // No app store app handles the market scheme.
                }

                return true;

            case R.id.info:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // setTitle and setMessage return the same builder, so aboutMsg is builder;
                // builder.show() creates and displays the dialog, and the result of create() is
                // discarded.
                AlertDialog.Builder aboutMsg = builder.setTitle(getResources().getString(R.string.info)).setMessage(getResources().getString(R.string.aboutMsgItem));
                aboutMsg.create();
                builder.show();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
