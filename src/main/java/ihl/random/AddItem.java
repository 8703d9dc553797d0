/*
 * Lets the user build a list of text entries, edit, remove and clear them, save them to
 * preferences and pass them on to ChooseNum, while showing a banner and counting taps toward
 * interstitial ads. onCreate wires every button, list and popup listener, restores the saved list
 * and loads the banner. Each change then goes through addItem, removeItem or editItem, which
 * change stringList and attach a new adapter, followed by packagesharedPreferences to save it. All
 * handlers share stringList, selectedItem and the total label. The click counter lives in the
 * Variables application object: addClick advances it on ordinary taps, and checkAd advances it on
 * navigation and is the only place an interstitial can be shown.
 */
package ihl.random;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

public class AddItem extends AppCompatActivity{
	private static final String TOAST_TEXT = "Test ads are being shown. To show live ads, replace the ad unit ID in res/values/strings.xml with your own ad unit ID.";
	AdRequest adRequest;
	private EditText editText;
	private ArrayList<String> stringList;
	private ArrayAdapter<String> arrayAdapter;
	private ListView listView;
	/**
	 * Index of the row most recently tapped or long-pressed; removeItem deletes at this index,
	 * clamped to the last row, and the posted setSelection calls scroll relative to it. Removals
	 * do not adjust it; only clearAll resets it to 0.
	 */
	private Integer selectedItem = 0;
	String addedItem;
	private TextView textView3;
	private SharedPreferences sharedPref;
	/**
	 * Local copy of the app-wide click counter held in Variables; addClick and checkAd overwrite
	 * it with the shared value plus their increment, so it never accumulates by itself.
	 */
	private Integer clickCount = 0;
	private Integer adShown = 0;
	Variables variables;
	Integer count=0, adshownum=0;
	EditText editTextTo;
	private AdView adView;
	private InterstitialAd interstitial;
	InterstitialAd mInterstitialAd;
	private final Handler refreshHandler = new Handler();
	private int REFRESH_RATE_IN_SECONDS = 5;
	Boolean bannerShown = false;
	boolean mTryAgain = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.additem);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// SCREEN_ORIENTATION_LOCKED exists only from API 18, hence the version check; it keeps
			// the screen in its current orientation.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		}

		MobileAds.initialize(this, new OnInitializationCompleteListener() {

			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}});

		// The application object is cast to Variables, which holds the click counter, ad settings
		// and interstitial used across activities; the cast throws ClassCastException if the
		// application class is anything else.
		variables = (Variables) getApplicationContext();

		//Linking xml
		editText = findViewById(R.id.editText);
		Button buttonadd = findViewById(R.id.buttonAdd);
		Button buttonremove = findViewById(R.id.buttonRemove);			
		Button buttonclear = findViewById(R.id.buttonClear);
		Button buttonchoose = findViewById(R.id.buttonChoose);
		final TextView textViewResult = findViewById(R.id.textViewResult);
		textView3 = findViewById(R.id.textView3);
		LinearLayout ll = findViewById(R.id.linearlayouta);
		listView = findViewById(R.id.listView);
		ImageButton back = findViewById(R.id.imageButton2);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(AddItem.this, MainActivity.class);
				startActivity(i);
				// checkAd runs after MainActivity has been started, counts this tap and may show
				// an interstitial before finish closes this screen.
				checkAd(1);
				finish();
			}
		});

		textView3.setText("");
		stringList = new ArrayList<String>();			
		sharedPref = getSharedPreferences("App_settings", MODE_PRIVATE);
					
		//create onclick listener when choose button clicked
		buttonchoose.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
	        	Intent i = new Intent();
			    i.setClass(AddItem.this, ChooseNum.class);
			    // The current list goes as the "list" extra so ChooseNum can work from it; the
			    // list also stays saved in preferences.
			    i.putStringArrayListExtra("list",stringList);
			    startActivity(i); 
			    checkAd(1);
	            finish();		            	            
	        }
	    });
		
		//create onclick listener when clear button clicked
		buttonclear.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
	            //clear the input field and refresh the total
	        	editText.setText("");
	        	// Only the input field is cleared; the list and the saved set are untouched, so
	        	// the total shown stays the same.
	        	textView3.setText(getResources().getString(R.string.total)+" "+stringList.size()+" "+getResources().getString(R.string.total2));
		        addClick(1);
	        }
	    });	
				
		
		buttonadd.setOnClickListener(new View.OnClickListener() {
			
	        @Override
	        public void onClick(View view) {
	            Animation myFadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout);
	    		editText.startAnimation(myFadeInAnimation);
	    		// The item is added only when the fade-out ends, so the text stays visible while
	    		// it fades; attaching the listener after startAnimation works because the end
	    		// callback comes on a later frame.
	    		myFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

	    		    public void onAnimationStart(Animation a) {
	    		    }

	    		    public void onAnimationRepeat(Animation a) {
	    		    }

	    		    public void onAnimationEnd(Animation a) {
	    		    	addItem();
	    		    	try{listView.post(new Runnable(){
	    					public void run() 
	    					{
				        		// Posting defers scrolling until the list has taken the new
				        		// adapter; the second setSelection overrides this one, so the view
				        		// ends on the last row, the one just added.
				        		listView.setSelection(selectedItem);
	    			            listView.setSelection(listView.getAdapter().getCount()-1);
	    					}});
	    				}catch(Exception e){}
	    		        textView3.setText(getResources().getString(R.string.total)+" "+stringList.size()+" "+getResources().getString(R.string.total2));
	    		        // Every change is written back at once, as a set, to preferences.
	    		        packagesharedPreferences();
	    		        // The field is cleared only after addItem, because addItem reads its text.
	    		        editText.setText("");
	    		        addClick(1);
	    		    }
	    		});
	        }
	    });
		
		//create onclick listener when remove button clicked
		buttonremove.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
	            //remove
	        	try{removeItem();}catch(Exception e){}
	        	try{listView.post(new Runnable(){
					public void run() 
					{
		                // Scrolls to the row above the removal index: with selectedItem 3, row 2
		                // is brought to the top.
		                listView.setSelection(selectedItem-1);
					}});
				}catch(Exception e){}
	        	textView3.setText(getResources().getString(R.string.total)+" "+stringList.size()+" "+getResources().getString(R.string.total2));
	        	packagesharedPreferences();
		        addClick(1);
	        }
	    });	
		
		//create onclick listener when select item from listview
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, final View v, int position, long id) {            	
        		// A tap only records the row; nothing is removed until the Remove button or the
        		// popup is used.
        		selectedItem = position;
		        addClick(1);
            }
        });
		
		//create popup when long click item from listview
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> l, View v, final int position, long id) 
			{
				addClick(1);
				PopupMenu popup = new PopupMenu(AddItem.this, v);
	    	    popup.getMenuInflater().inflate(R.menu.menu_popup,popup.getMenu());
	    	    popup.show();
	    	    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
	    	        @Override
	    	        public boolean onMenuItemClick(MenuItem item) {
	    	            switch (item.getItemId()) {
							case R.id.clearTxt:
				        		// Pointing selectedItem at the pressed row makes removeItem delete
				        		// that row rather than the last tapped one, and the row stays
				        		// selected afterwards.
				        		selectedItem = position;
					        	try{removeItem();}catch(Exception e){}
					        	try{listView.post(new Runnable(){
									public void run() 
									{
										listView.setSelection(selectedItem-1);
									}});
								}catch(Exception e){}
					        	textView3.setText(getResources().getString(R.string.total)+" "+stringList.size()+" "+getResources().getString(R.string.total2));
					        	packagesharedPreferences();
					        	return true;
							case R.id.editText:
								final MessageEditTxt msgboxEditTxt = new MessageEditTxt(AddItem.this);
								msgboxEditTxt.setCancelable(true);
								msgboxEditTxt.show();
								// The dialog's field is filled after show; Yes passes the new text
								// and the captured position to editItem, then closes the dialog.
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
						}
						return true;
	    	        }
				});
				// Returning true consumes the long press, so the item click listener does not also
				// fire for it.
				return true;
			}

		});
		// When no set is stored yet, getStringSet returns null and addAll throws; the catch leaves
		// the list empty, with no adapter attached until the first add, remove or clear.
		try{retriveSharedValue();}catch(Exception e){}

		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {}

			@Override
			public void onAdOpened() {}

			@Override
			public void onAdClicked() {}

			@Override
			public void onAdClosed() {}

			@Override
			public void onAdImpression() {}

		});
		// Opening this screen counts as one click toward the interstitial threshold.
		checkAd(1);
	}

	private void editItem(Integer item, String text) {
		//edit item
		if(!(text.equals(""))) {
			if (stringList.size() > item) {
				stringList.set(item, text);
				packagesharedPreferences();
				arrayAdapter = new ArrayAdapter<String>(AddItem.this,
						R.layout.custom_simple_list_item, stringList);
				listView.setAdapter(arrayAdapter);
			}
		}
	}

	private void addItem(){
		String text = editText.getText().toString();
		// Blank input is not added, but a new adapter is still built and attached, so the ListView
		// always matches stringList afterwards.
		if (!(text.equals("")|text.length()==0)) {
			stringList.add(text);
		}		
		arrayAdapter = new ArrayAdapter<String>(
                AddItem.this, R.layout.custom_simple_list_item, stringList);
		// attach the adapter to the list view
		listView.setAdapter(arrayAdapter);
	}
	
	private void removeItem(){
		// After the last row is removed, selectedItem is past the end, so the new last row goes next.
		int selectedIndex = Math.min(this.selectedItem, stringList.size() - 1);
		if(stringList.size() != 0){
			// Removes at selectedItem, which starts at 0, so with no row tapped the first entry is
			// removed.
			stringList.remove(selectedIndex);
		}	
		arrayAdapter = new ArrayAdapter<String>(
                AddItem.this, R.layout.custom_simple_list_item, stringList);
		listView.setAdapter(arrayAdapter);
	}
	
	private void packagesharedPreferences(){
		SharedPreferences.Editor editor = sharedPref.edit();
    	// Converting to a HashSet drops duplicate entries and list order, so after a reload two
    	// identical items appear once and rows return in set iteration order; apply writes in the
    	// background.
    	Set<String> set = new HashSet<String>(stringList);
    	editor.putStringSet("DATE_LIST", set);
    	editor.apply();
    	Log.d("storesharedPreference",""+set);
	}
	
	private void retriveSharedValue(){
		// The key must match the one packagesharedPreferences writes; entries are appended to
		// stringList, so a second call would duplicate rows.
		Set <String> set2 = sharedPref.getStringSet("DATE_LIST", null);
	    stringList.addAll(set2);
        Log.d("retrivesharedPreference",""+set2);	
        // and define an adapter for the listView
		arrayAdapter = new ArrayAdapter<String>(
                AddItem.this, R.layout.custom_simple_list_item, stringList);
		// attach the adapter to the list view
		listView.setAdapter(arrayAdapter);
	}

	/**
	 * Adds to the shared counter without checking the ad threshold; only checkAd can show an
	 * interstitial.
	 */
	private void addClick(int clicks){
		clickCount = variables.getGlobalVarValue() + clicks;
		variables.setGlobalVarValue(clickCount);
	}

	private void checkAd(int clicks){
		clickCount = variables.getGlobalVarValue() + clicks;
		variables.setGlobalVarValue(clickCount);
		adShown = variables.getAdShown();
		Integer adInterval = variables.getAdInterval();
		mInterstitialAd = variables.getInterstitial();
		// An interstitial is due once the counter passes 3 plus adInterval for each ad already
		// shown: with adInterval 5 and adShown 1, the counter must exceed 8. With none loaded,
		// setInterstitial is called instead of showing; adShown is not changed here.
		if (clickCount > (3+adInterval*adShown)){
			if (mInterstitialAd!=null){
				mInterstitialAd.show(AddItem.this);
			}else{
				variables.setInterstitial();
			}
		}

	}

	@Override
	public void onPause() {
		// The banner is paused, resumed and destroyed with the activity so its loading follows the
		// lifecycle.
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

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//inflate the options menu
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_additem, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.clearAll:
    		selectedItem = 0;
    		try{
    			// The list is emptied and reattached, then the empty set is saved, so the cleared
    			// state survives a relaunch.
    			stringList.clear();
    			arrayAdapter = new ArrayAdapter<String>(
		                AddItem.this, R.layout.custom_simple_list_item, stringList);
				listView.setAdapter(arrayAdapter);}catch(Exception e){}

    		try{listView.post(new Runnable(){
				public void run() 
				{
					listView.setSelection(selectedItem-1);
				}});
			}catch(Exception e){}
		    textView3.setText(getResources().getString(R.string.total)+" "+stringList.size()+" "+getResources().getString(R.string.total2));
		    packagesharedPreferences();
			return true;
		case R.id.info:
			//create dialog box when info menu item selected
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.info));
			builder.setMessage(getResources().getString(R.string.aboutMsgItem));
			builder.create();
			builder.show();
			return true;
		case R.id.rating:
			//take user to the market when rate menu selected
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The market scheme needs a store app; without one, ActivityNotFoundException is
			// ignored and nothing opens.
			intent.setData(Uri.parse("market://details?id=ihl.random"));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException ignored) {
				// No app store app handles the market scheme.
			}
			return true;

		case R.id.share:
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT,  getString(R.string.app_name));
			share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) +
					"\n\nAndroid:\nhttps://play.google.com/store/apps/details?id=ihl.random\n\n" +
					"iPhone & iPad\nhttps://itunes.apple.com/app/id1291944962");

			// The chooser lets the user pick the sending app; the text holds the app name and the
			// store links.
			startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));
			return true;
		default:
			// Other items go to the default handling.
			return super.onOptionsItemSelected(item);
		}
	}

}
