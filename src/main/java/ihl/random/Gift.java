/*
 * Screen that shows how many gifts and names are defined, keeps both lists in the "app_gift"
 * SharedPreferences as string sets, and leads to the list editors, the chooser or the main screen.
 * onCreate first loads the stored sets and puts their sizes on the buttons. Then, if the starting
 * intent carries a "giftList" or "nameList" extra, that list replaces the stored one, both lists
 * are written back and the counters are refreshed. Moves to another screen raise a click count
 * kept in the Variables application object, and checkAd shows the shared interstitial once that
 * count passes a threshold. A banner AdView is loaded here and paused, resumed and destroyed along
 * with the activity.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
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

@SuppressWarnings("deprecation")
public class Gift extends AppCompatActivity {
	
	/**
	 * Application object shared by all screens; it holds the global click count, the number of ads
	 * shown, the ad interval and the interstitial.
	 */
	Variables variables;
    Integer count = 0;
    Integer adshownum = 0;
    AdRequest adRequest;
	InterstitialAd mInterstitialAd;
	private Button buttonName,buttonChoose,buttonGift;
	/**
	 * Counts shown on the gift and name buttons; each keeps its last value when a later list read
	 * fails.
	 */
	private int giftsize = 0;
	private int namesize = 0;
	/**
	 * The lists handed to ChooseGift and saved to preferences; each points at either its Original
	 * list from preferences or its New list from the intent, not at a copy.
	 */
	private ArrayList<String> giftList;
	private ArrayList<String> nameList;
	private ArrayList<String> stringGiftListOriginal;
	private ArrayList<String> stringGiftListNew;
	private ArrayList<String> stringNameListOriginal;
	private ArrayList<String> stringNameListNew;
	
	private SharedPreferences sharedPrefGIFT;
	/**
	 * Working copy of the global click count, written back to Variables at once.
	 */
	private Integer clickCount = 0;
	private Integer adShown = 0;
	
	private static final String TOAST_TEXT = "Test ads are being shown. "
            + "To show live ads, replace the ad unit ID in res/values/strings.xml "
            + "with your own ad unit ID.";
	private final Handler refreshHandler = new Handler();
	private int REFRESH_RATE_IN_SECONDS = 5;
	Boolean bannerShown = false;
	boolean mTryAgain=true;
	
	private AdView adView;
	private InterstitialAd interstitial;
	
	ArrayAdapter<String> arrayAdapter;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift);
        
        // Lock the current screen orientation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        	// SCREEN_ORIENTATION_LOCKED exists only from API 18, hence the version check.
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		}
        
        // The completion callback is empty, and the banner load below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}});
        
        // Works only when the manifest's application class is Variables; any other class makes
        // this cast throw ClassCastException.
        variables = (Variables) getApplicationContext();
   
	    // Initialize views
		
	    buttonName = findViewById(R.id.buttonName);
	    buttonChoose = findViewById(R.id.buttonChoose);
	    buttonGift = findViewById(R.id.buttonGift);
	    
	    TextView mTextView = findViewById(R.id.textViewResult); 

	    ImageButton mImageButton = findViewById(R.id.imageButton); 
	    
	    Animation animScale2 = AnimationUtils.loadAnimation(getApplicationContext(), 
    			R.anim.scale2);
	    mTextView.startAnimation(animScale2);

	    giftList = new ArrayList<String>();
	    nameList = new ArrayList<String>();
	    stringGiftListOriginal = new ArrayList<String>();
	    stringGiftListNew = new ArrayList<String>();
	    stringNameListOriginal = new ArrayList<String>();
		stringNameListNew = new ArrayList<String>();
		
		// Order matters: the lists and buttons must exist before retriveSharedValueGift fills the
		// lists and sets the labels, and it runs before getGiftString so intent extras override
		// the stored values.
		sharedPrefGIFT = getSharedPreferences("app_gift", MODE_PRIVATE);
		retriveSharedValueGift();
		
		try {
			// Any failure while reading extras is swallowed, leaving the values loaded from
			// preferences.
			getGiftString();
		} catch (Exception e) {}
	    
	    buttonName.setOnClickListener(new View.OnClickListener() {           
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent();
            	intent.setClass(Gift.this,NameList.class);
            	startActivity(intent);
            	checkAd(1);
            	// Finishing removes this screen, so the next Gift instance rebuilds its state from
            	// preferences or extras in its own onCreate.
            	finish();
            }
        });
	    
	    buttonGift.setOnClickListener(new View.OnClickListener() {           
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent();
            	intent.setClass(Gift.this,GiftList.class);
            	startActivity(intent);
            	checkAd(1);
            	finish();
            }
        });
	    
	    buttonChoose.setOnClickListener(new View.OnClickListener() {           
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent();
            	intent.setClass(Gift.this,ChooseGift.class);
            	// Passes the current lists straight to ChooseGift; this move only counts a click
            	// through addClick and never checks for an interstitial.
            	intent.putStringArrayListExtra("giftList", giftList);
            	intent.putStringArrayListExtra("nameList", nameList);
            	startActivity(intent);
            	addClick(1);
            	finish();
            }
        });
	    
	    mImageButton.setOnClickListener(new View.OnClickListener() {           
            @Override
            public void onClick(View v) {
            	Intent myIntent = new Intent();
				myIntent.setClass(Gift.this, MainActivity.class);
				startActivity(myIntent);
            	checkAd(1);
            	finish();
            }
        });
	    
 	

 ////////////// admob ///////////////////////////////////////////
	    	
	    	adView = findViewById(R.id.adView);
	    	
			AdRequest adRequest = new AdRequest.Builder().build();


			adView.loadAd(adRequest);
			adView.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {

				}

				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError) {
				
				}

				@Override
				public void onAdOpened() {
				
				}

				@Override
				public void onAdClosed() {
				
				}

				@Override
				public void onAdClicked() {
				
				}

				@Override
				public void onAdImpression() {
				
				}
			});
		
	    	
	    	
 ////////////// end of banner add  ///////////////////////////////////////////
	    // count this screen as a click and show an interstitial if due
		
		checkAd(1);  
    }

		/**
		 * The two extras are handled in separate blocks: a "giftList" extra is paired with the
		 * stored names, and a "nameList" extra with the stored gifts. When both are present the
		 * second block runs last, so the saved gifts are the stored ones and the saved names come
		 * from the extra.
		 */
		private void getGiftString() {
			
			if (getIntent().getExtras() != null) {
				try {
					// Example: an extra of 3 gifts with 2 stored names saves both lists and labels
					// the buttons with 3 and 2.
					if (getIntent().getExtras().getStringArrayList("giftList") != null) {
						try {
							stringGiftListNew = getIntent().getExtras().getStringArrayList("giftList");
							
						} catch (Exception e) {stringGiftListNew = null;}
						try {
							giftList = stringGiftListNew;
							// If the extra could not be read, size() throws, giftList becomes null
							// and giftsize keeps the count loaded from preferences.
							giftsize = giftList.size();
						} catch (Exception e) {giftList = null;}
						
						try {
							nameList = stringNameListOriginal;
							namesize = nameList.size();
						} catch (Exception e) {nameList = null;}
						// Both lists are saved before the labels change, so preferences match what
						// the buttons show.
						packagesharedPreferencesGift();
						buttonGift.setText(getResources().getString(R.string.definegift)+"\n"+giftsize);
						buttonName.setText(getResources().getString(R.string.defineName)+"\n"+namesize);
						buttonChoose.setText(getResources().getString(R.string.choose)+"\n");
						
							
								
					}
			
				} catch (Exception e) {}
				try {
					if (getIntent().getExtras().getStringArrayList("nameList") != null) {
						// These counts start at 0, so a list that fails here shows 0 instead of
						// the earlier count.
						int tmpGiftsize = 0;
						int tmpNamesize = 0;
						
						try {
							stringNameListNew = getIntent().getExtras().getStringArrayList("nameList");
							}catch (Exception e) {stringNameListNew = null;}
						
						try {
							giftList = stringGiftListOriginal;
							tmpGiftsize = giftList.size();
						} catch (Exception e) {giftList = null;}
						
						try {
							nameList = stringNameListNew;
							tmpNamesize = nameList.size();
				
						} catch (Exception e) {nameList = null;}
						packagesharedPreferencesGift();
						buttonGift.setText(getResources().getString(R.string.definegift)+"\n"+tmpGiftsize);
						buttonName.setText(getResources().getString(R.string.defineName)+"\n"+tmpNamesize);
						buttonChoose.setText(getResources().getString(R.string.choose)+"\n");
						
								
					}
				} catch( Exception e) {}
			}
			
		}
		
		/**
		 * Each list is copied into a HashSet, so duplicates and order are lost; for example
		 * ["Book","Book","Pen"] is saved as {"Book","Pen"}. A null list leaves its set null, and
		 * putStringSet with null removes that key. apply writes the change in the background.
		 */
		private void packagesharedPreferencesGift() {
			
			SharedPreferences.Editor inputEdit = sharedPrefGIFT.edit();
			Set<String> gs = null;
			Set<String> ns = null;
			try {
				gs = new HashSet<String>(giftList);
			} catch (Exception e) {}
			try {
				ns = new HashSet<String>(nameList);
			} catch (Exception e) {}
			
	        
	        inputEdit.putStringSet("gift_list2", gs);
	        inputEdit.putStringSet("name_list2", ns);
	        inputEdit.apply();
	        
	        
		}
		
		/**
		 * A missing key returns null, and addAll(null) throws NullPointerException, so that list
		 * and its Original become null and its count stays 0. Lists come back in HashSet iteration
		 * order, not in the order they were saved.
		 */
		private void retriveSharedValueGift() {
			Set<String> gs;
			Set<String> ns;
			try {
			    gs = sharedPrefGIFT.getStringSet("gift_list2", null);
			    stringGiftListOriginal.addAll(gs);
				giftsize = stringGiftListOriginal.size();
				giftList = stringGiftListOriginal;
				} catch (Exception e) {stringGiftListOriginal = null;
				giftList = null;}
			try {
				ns = sharedPrefGIFT.getStringSet("name_list2", null);
				stringNameListOriginal.addAll(ns);
				namesize = stringNameListOriginal.size();
				nameList = stringNameListOriginal;
			} catch (Exception e) {stringNameListOriginal = null;
			nameList = null;}
			
			// Needs the buttons already looked up in onCreate, or these calls throw.
			buttonGift.setText(getResources().getString(R.string.definegift)+"\n"+giftsize);
			buttonName.setText(getResources().getString(R.string.defineName)+"\n"+namesize);
			buttonChoose.setText(getResources().getString(R.string.choose)+"\n");
			
		}

////////// Begin Section: Ad functions  ///////////////
		
		private void addClick(int i) {
			// Raises the global count without checking for an ad, so the next checkAd call counts
			// this click too.
			clickCount = variables.getGlobalVarValue() + i;
			variables.setGlobalVarValue(clickCount);
			
		}

		/**
		 * An interstitial is due when the count passes 3 + interval × ads shown. Example: interval
		 * 5 and 1 ad shown give a threshold of 8, so the ad appears on the 9th click. If no
		 * interstitial is held, variables.setInterstitial() is called in its place.
		 */
		private void checkAd(int i) {

			clickCount = variables.getGlobalVarValue() + i;
			variables.setGlobalVarValue(clickCount);
			adShown = variables.getAdShown();
			Integer adInterval = variables.getAdInterval();
			mInterstitialAd = variables.getInterstitial();
			if (clickCount>3+adInterval*adShown){
				if (mInterstitialAd !=null) {
					mInterstitialAd.show(Gift.this); }
					else { 
				variables.setInterstitial();}
			}
		}

////////// End Section: Ad functions  ///////////////


////////// Begin Section: Admob Banner Functions  ///////////////

    @Override
    public void onPause() {
	    	// The banner is paused before the activity pauses, and resumed only after
	    	// super.onResume.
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
      // Destroy the AdView.
	      if (adView != null) {
	    	  // The banner is destroyed before the activity releases its views.
	    	  adView.destroy();
	      }
      super.onDestroy();
    }

////////// End Section: Admob Banner Functions  ///////////////	
	
////////// Begin Section: Navigation Functions  ///////////////
	
	    /** Add the menu defined in res/menu/menu_start.xml to the action bar. */
		@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu_start, menu);
	    return true;
	  }
	
	@Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Handle item selection
	        switch (item.getItemId()) {
	            case R.id.info:
	            	AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
	    			myAlertDialog.setTitle(getResources().getString(R.string.info));
	    			myAlertDialog.setMessage(getResources().getString(R.string.aboutMsgChooseGift));
	    			myAlertDialog.create();
	    			myAlertDialog.show();
	            
	            return true;
	            
	            case R.id.rating:
	            	try {
	            		// The market scheme opens the store app's page for this package; without a
	            		// store app the tap does nothing.
	            		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ihl.random")));
	            	} catch (ActivityNotFoundException ignored) {
	            		// No app store app handles the market scheme.
	            	}
	            	return true;
	           
	            case R.id.share:
	            	
	            	Intent i = new Intent(Intent.ACTION_SEND);
	    			i.setType("text/plain");
	    			i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
	    			String sAux = getString(R.string.app_name)+"\n\nAndroid:\nhttps://play.google.com/store/apps/details?id=ihl.random\n\niPhone & iPad\nhttps://itunes.apple.com/app/idYOUR_APP_STORE_ID";
	    			i.putExtra(Intent.EXTRA_TEXT, sAux);
	    			// The chooser is shown on every share, even when the user has a default app
	    			// for plain text.
	    			startActivity(Intent.createChooser(i, getResources().getString(R.string.share)));
	            
	                return true;
	               
	            default:
	                // Items not handled here go to the default handling of the superclass.
	                return super.onOptionsItemSelected(item);
	        }
	    }

////////// End Section: Navigation Functions  ///////////////	
	    
}
