/*
 * Runs a gift draw: gift and name lists arrive as intent extras and are copied into working pools,
 * and each press of the draw button removes one random gift and one random name and pairs them.
 * Gifts are drawn without replacement until their pool is empty, but the name pool is refilled
 * from the originals whenever it runs out, so names can repeat. Each pair is shown in red and blue
 * and added as a "gift;name" row to a history list, which the result menu item later splits and
 * shares. Reset clears the pools and the history after a fade-out, then rebuilds the pools. A
 * click counter kept on the application object decides when a stored interstitial ad is shown.
 */
package ihl.random;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import java.util.List;
import java.util.Random;

public class ChooseGift extends AppCompatActivity {
	private static final String TOAST_TEXT = "Test ads are being shown. To show live ads, replace the ad unit ID in res/values/strings.xml with your own ad unit ID.";
	AdRequest adRequest;
	/**
	 * The two "Original" lists hold the intent data and are never changed; the other two are the
	 * pools that draws remove from.
	 */
	private ArrayList<String> stringListGift,stringListName,stringListOriginalGift,stringListOriginalName;
	private TextView textViewResult;
	private InterstitialAd interstitial;
	private ListView listView;
	private String[] historyRows;
	/**
	 * These hold the latest pair and are set by chooseGift and chooseName just before
	 * checklistitem reads them.
	 */
	private String choosenGift,choosenName;

	private AdView adView;
	Variables variables; 
	Integer intFrom=0;
	private Integer NumGift=0,NumName=0;
	int startNum=0;
	int selectedNum=0;
	private final List<String> myListGift = new ArrayList<String>();
	private final List<String> myListName = new ArrayList<String>();
	Random rng = new Random();
	Integer count=0,adshownum=0;
	private Integer clickCount=0,adShown = 0;
	InterstitialAd mInterstitialAd;
	private final Handler refreshHandler = new Handler();
	private int REFRESH_RATE_IN_SECONDS = 5;
	Boolean bannerShown=false;
	boolean mTryAgain=true;
	private ArrayList<String> chooseGiftName;
	SharedPreferences sharedPrefGIFT,sharedPrefNAME;
	EditText editTextfrom,editTextTo;

	/********************************* C R E A T E ********************************/
	/******************************************************************************/
	/******************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_gift);
		// SCREEN_ORIENTATION_LOCKED exists only from API 18, so older devices skip the lock.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		}

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}
		});
		// The application object must be a Variables instance, or this cast throws and creation
		// fails; the shared click and ad state lives there.
		variables = (Variables) getApplicationContext();
		Button button =  findViewById(R.id.button);
		Button buttonReset =  findViewById(R.id.buttonReset);
		textViewResult =  findViewById(R.id.textViewResult);
		TextView textViewTotal = findViewById(R.id.textView);
		
		
		LinearLayout linearlayouta =findViewById(R.id.linearlayouta);		
		
		textViewResult.setMovementMethod(new ScrollingMovementMethod());
		listView =  findViewById(R.id.listView);
		
		
		final ImageButton buttonBack =  findViewById(R.id.imageButton);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// Opens Gift, counts the tap toward the ad threshold, then finishes so this screen
				// is not left on the back stack.
				Intent intent = new Intent();
				intent.setClass(ChooseGift.this,
						Gift.class);
				startActivity(intent);
				checkAd(1);
				finish();
			}
		});
		try
		{
			// If the intent has no extras or lists, this throws and the catch leaves NumGift and
			// NumName at 0. The original lists stay null, so the createlist calls below also
			// throw, the pools stay empty, and the first draw shows the finish text.
			getstring();
		}
		catch (Exception e)
		{
		}

		textViewTotal.setText(getResources().getString(R.string.total)+" "+NumGift+" "+getResources().getString(R.string.gift)+" & "+NumName+" "+getResources().getString(R.string.name));
		textViewResult.setText(R.string.start);

		try
		{
			createlistGift();
		}
		catch (Exception e)
		{
		}

		try
		{
			createlistName();
		}
		catch (Exception e)
		{
		}

		chooseGiftName = new ArrayList<String>();
		stringListGift = new ArrayList<String>();
		stringListName = new ArrayList<String>();
		final ArrayAdapter<String> adapterGift = new ArrayAdapter<String>(this,
				R.layout.layout2, stringListGift);    		
		final ArrayAdapter<String> adapterName = new ArrayAdapter<String>(this,
				R.layout.layout2, stringListName);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				final Animation animationFadein = AnimationUtils.loadAnimation(getApplicationContext(),
						R.anim.slide);

				try{ 
					// Any exception while drawing is swallowed, and the animation and click count
					// below still run.
					checklistitem(textViewResult);  
				}catch(Exception ex){ 			
				}
				textViewResult.startAnimation(animationFadein);
				// addClick only counts the tap and never shows an ad; ads are checked on back, on
				// reset and on creation.
				addClick(1);
			}
		});

		buttonReset.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View view) { 
				final Animation animationFadeout = AnimationUtils.loadAnimation(getApplicationContext(),
						R.anim.fadeout2);      		 				
				textViewResult.startAnimation(animationFadeout);
				listView.startAnimation(animationFadeout);

				// The clearing runs in onAnimationEnd, so the old result stays visible until the
				// fade-out finishes.
				animationFadeout.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationEnd(Animation animation) {
						try{ 
							myListGift.clear();
							stringListGift.clear();
							myListName.clear();
							stringListName.clear();
							chooseGiftName.clear();
							historyRows = null;
						}catch(Exception ex){ 			
						} 

						try{ 
							// Removing the adapter empties the visible history; a new
							// CustomListAdapter is set on the next draw.
							listView.setAdapter(null);    
							textViewResult.setText(R.string.start);
							try
							{
								// The pools were just cleared, so refilling them here restores the
								// full lists rather than doubling them.
								createlistGift();
							}
							catch (Exception e)
							{
							}
							createlistName();
						}catch(Exception ex){ 			
						} 
						checkAd(1); 
					} 
				});
			} 
		});

		// Look up the AdView as a resource and load a request.
		adView =  findViewById(R.id.adView);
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
		// Opening the screen also adds one to the shared counter and may show an interstitial at
		// once.
		checkAd(1);
	}

	/*********************** Create listGift************************/
	private void createlistGift() {
		// This appends to the pool without clearing it first, so callers must empty the pool
		// beforehand or entries are duplicated.
		for(int i = 0; i< stringListOriginalGift.size();i++){
			myListGift.add(stringListOriginalGift.get(i));
		}
	}
	/*********************** Create listName************************/
	private void createlistName() {
		for(int i = 0; i< stringListOriginalName.size();i++){
			myListName.add(stringListOriginalName.get(i));
		}
	}

	/*********************** chooserandom************************/
	private void checklistitem(TextView textView) {

		// Only the gift pool ends a session; the name pool refills itself. With 3 gifts and 2
		// names, draws give gift/A and gift/B, the names refill, the third draw uses a fresh name,
		// and the fourth click shows the finish text.
		if(myListGift.size() == 0) {
			textView.setText(R.string.finish);
		}
		else
		{
			// The gift is drawn before the name; chooseGift relies on the size check above to
			// avoid nextInt(0).
			chooseGift();
			chooseName();
			
			// The ";" joins the pair so the share code can split it back into gift and name.
			String NameGift = choosenGift+";"+choosenName;
			Spannable wordtoSpan = new SpannableString(choosenGift);     
	        wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED ), 0, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);       
	        textView.setText( wordtoSpan );
	        textView.append( "\n" );
	        wordtoSpan = new SpannableString(choosenName);      
	        wordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE), 0, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);       
	        textView.append( wordtoSpan );		

			chooseGiftName.add(NameGift);
			// The whole history is copied into a new array on each draw, and a new adapter is
			// built from it.
			historyRows = new String[chooseGiftName.size()];
			chooseGiftName.toArray(historyRows);

			CustomListAdapter adapter = new CustomListAdapter(ChooseGift.this, historyRows);
			listView.setAdapter(adapter);
			// Scrolls to the last row so the newest pair is visible.
			listView.setSelection(listView.getAdapter().getCount()-1); 		

		}
	}
	
	private void chooseName() { 
		refillNames();
	Random r = new Random();
	// refillNames() guarantees a non-empty list unless the intent's name list was empty. In that case
	// nextInt(0) throws, and the click handler absorbs it after the gift has already been removed.
	int random = r.nextInt(myListName.size());
	choosenName = String.valueOf(myListName.get(random));
	myListName.remove(random);
	}
	
	/*** Refill the name list once every name has been drawn ***/
	private void refillNames()
	{ 
		try{ 
			// Refills only when the pool is empty, so every name is drawn once before any name
			// repeats.
			if(myListName.size() == 0) {
				myListName.clear(); 
				createlistName();
			}
		}catch(Exception ex){
		}
	}

	private void chooseGift() {
	Random r = new Random();
	// nextInt(size) returns 0 to size-1, a valid index; removing the entry afterwards keeps a gift
	// from being drawn twice.
	int random = r.nextInt(myListGift.size()); // the random int
	choosenGift = String.valueOf(myListGift.get(random));
	myListGift.remove(random);
	}

	/*********************** G E T S T R I N G************************/
	/************ Get lists of gifts and names from the intent********/
	private void getstring() {
		Intent myIntent = getIntent(); 
		Bundle extras = myIntent.getExtras();
		stringListOriginalGift = extras.getStringArrayList("giftList");
		// NumGift is set before the name list is read, so a missing name list leaves NumGift
		// counted and NumName at 0.
		NumGift = stringListOriginalGift.size();
		stringListOriginalName = extras.getStringArrayList("nameList");
		NumName = stringListOriginalName.size();
	}

	

	/*********************** AddClicks************************/
	private void addClick(int NumClick) {
		/*** Add Click to Global var in Variables.class ***/
		 clickCount = variables.getGlobalVarValue() ;
		 // Read, increment and write back on the shared counter, so taps on other screens that use
		 // Variables add to the same total.
		 clickCount += NumClick;
		variables.setGlobalVarValue(clickCount);
	}
	/*********************** CheckAd************************/
	private void checkAd(int NumClick) {
		
		/*** Add Click to Global var in Variables.class ***/
		 clickCount = variables.getGlobalVarValue() ;
		 clickCount += NumClick;
		variables.setGlobalVarValue(clickCount);

		/*** Var for check interval ***/
		 adShown = variables.getAdShown();
		Integer AdInterval = variables.getAdInterval();
		
		mInterstitialAd = variables.getInterstitial();	
		// The threshold rises by AdInterval for each ad shown. With adShown 0 and AdInterval 5, an
		// ad is due once the counter reaches 4; with adShown 1, once it reaches 9.
		if (clickCount > 3 + (adShown * AdInterval) ) {
			if (mInterstitialAd != null) {
				mInterstitialAd.show(ChooseGift.this);
			} else {
				// When no interstitial is stored, this asks Variables to set one up, and no ad is
				// shown on this call.
				variables.setInterstitial();
			}
		}
	}
	/*********************** P A U S E ********************************/
	@Override
	public void onPause() {
		// The banner is paused before super.onPause and resumed after super.onResume, so it runs
		// only while the activity is in the foreground.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	/*********************** R E S U M E ********************************/
	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	/*********************** D E S T R O Y ********************************/
	@Override
	public void onDestroy() {
		// The banner is destroyed before super.onDestroy, while the view still exists.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	/*********************** M E N U ********************************/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_choose, menu);
		return true;
	}
	/*********************** M E N U Click ********************************/
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.rating:
			// The market scheme opens the store app's page for this package.
			Intent i = new Intent (Intent.ACTION_VIEW, Uri.parse("market://details?id=ihl.random"));
			try {
				// Without a store app the tap does nothing, and the item is still reported as
				// handled.
				startActivity(i);
			} catch (ActivityNotFoundException ignored) {
				// No app store app handles the market scheme.
			}
			return true;
		case R.id.info:
				AlertDialog.Builder builder=new AlertDialog.Builder(this);  
				builder.setTitle(getResources().getString(R.string.info)); 
				builder.setMessage(getResources().getString(R.string.aboutMsgChooseItem));  
				builder.create();  
				builder.show();
			return true;
		case R.id.result:
			Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

            StringBuilder data = new StringBuilder();
            // Reads rows from the list view's current adapter, so after a reset and before the
            // next draw there are no rows and only the heading is sent.
            for (int i2 = 0; i2 < listView.getCount(); i2++) {
        		// The limit -1 keeps a trailing empty part, so an entry with an empty name still has
        		// index 1.
        		String[] listText = listView.getItemAtPosition(i2).toString().split(";", -1);
        		// Index 0 is the gift and index 1 the winner's name, from the "gift;name" format
        		// built in checklistitem.
        		data.append(listText[0]+" - " + getResources().getString(R.string.win)+" " + listText[1]).append(" ; \n");
            }
            String contentGift = getResources().getString(R.string.results)+"\n\n" + data.toString();
            String title = getResources().getString(R.string.shareresults);
            sendIntent.putExtra(Intent.EXTRA_TEXT, contentGift);
            startActivity(Intent.createChooser(sendIntent, title));
			return true;
		case R.id.share:
			Intent sendIntentshare = new Intent();
			sendIntentshare.setAction(Intent.ACTION_SEND);
            sendIntentshare.setType("text/plain");
            sendIntentshare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

            // The shared text is the app name followed by its store pages for Android and iOS.
            String contentGiftshare = getString(R.string.app_name)+"\n\nAndroid:\nhttps://play.google.com/store/apps/details?id=ihl.random\n\niPhone & iPad\nhttps://itunes.apple.com/app/id1291944962";
            sendIntentshare.putExtra(Intent.EXTRA_TEXT, contentGiftshare);
            startActivity(Intent.createChooser(sendIntentshare, getResources().getString(R.string.share)));
			return true;
		default:
			// Menu items not handled here are passed to the superclass.
			return super.onOptionsItemSelected(item);
		}
	}
	
	
}
