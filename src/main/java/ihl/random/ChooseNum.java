package ihl.random;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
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

/**
 * Each click draws one item from the "list" extra without repeats and adds it to a numbered
 * history. The draw ends when the pool is empty.
 */
public class ChooseNum extends AppCompatActivity {
	private static final String TOAST_TEXT = "Test ads are being shown. To show live ads, replace the ad unit ID in res/values/strings.xml with your own ad unit ID.";
	AdRequest adRequest;
	private TextView textViewResult;
	private InterstitialAd interstitial;
	private ListView listView;
	private ArrayAdapter<String> arrayAdapter;
	private AdView adView;
	Variables variables; 
	Integer intFrom = 1;
	private Integer listSize = 10;
	private ArrayList<String> stringList,stringListOriginal;
	private int startNum=0;
	int selectedNum=0;
	private final List<String> myList = new ArrayList<String>();
	Random rng = new Random();
	Integer count=0,adshownum=0;
	private Integer clickCount=0;
	SharedPreferences sharedPref;
	private Integer adShown = 0;
	String[] choosedNum;
	InterstitialAd mInterstitialAd;
	private final Handler refreshHandler = new Handler();
	private int REFRESH_RATE_IN_SECONDS = 5;
	Boolean bannerShown=false;
	boolean mTryAgain=true;
	EditText editTextfrom,editTextTo;

	/********************************* C R E A T E ********************************/
	/******************************************************************************/
	/******************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_num);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		}

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}
		});
		variables = (Variables) getApplicationContext();
		Button button =  findViewById(R.id.button);
		Button buttonReset =  findViewById(R.id.buttonReset);
		textViewResult =  findViewById(R.id.textViewResult);
		TextView textViewTotal = findViewById(R.id.textView);
		
		LinearLayout linearlayouta =findViewById(R.id.linearlayouta);		

		listView =  findViewById(R.id.listView);
		final ImageButton buttonBack =  findViewById(R.id.imageButton);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				Intent intent = new Intent();
				intent.setClass(ChooseNum.this,
						AddItem.class);
				startActivity(intent);
				checkAd(1);
				finish();
			}
		});
		try
		{
			// listSize starts at 10. If getstring() fails, the total line still shows 10 while the
			// pool stays empty, and the first click shows the finish text.
			getstring();
		}
		catch (Exception e)
		{
		}

textViewTotal.setText(getResources().getString(R.string.total)+" "+listSize+getResources().getString(R.string.total2));
textViewResult.setText(R.string.start);
try
{
	createlist();
}
catch (Exception e)
{
}

// arrayAdapter stays bound to this same stringList instance. Clearing or adding to the list
// changes what the adapter shows.
stringList = new ArrayList<String>();
arrayAdapter = new ArrayAdapter<String>(this,
		R.layout.layout2, stringList);
listView.setAdapter(arrayAdapter);
button.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {

		final Animation animationFadein = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide);

		try{ 
			checklistitem(textViewResult);  
		}catch(Exception ex){ 			
		}
		
		textViewResult.startAnimation(animationFadein);
		addClick(1);
		try
		{
		// Runs after the draw, so a failure to hide the keyboard cannot block a result.
		hideSoftKeyboard(ChooseNum.this);
		}
		catch (Exception e)
		{}
	}
});

buttonReset.setOnClickListener(new View.OnClickListener() { 
	public void onClick(View view) { 
		final Animation animationFadeout = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fadeout2);      		 				
		textViewResult.startAnimation(animationFadeout);
		listView.startAnimation(animationFadeout);

		animationFadeout.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				try{ 
					myList.clear();
					stringList.clear();
					// Resetting startNum makes numbering start again at 1 after a reset.
					startNum=0;
				}catch(Exception ex){ 			
				} 

				try{ 
					listView.setAdapter(null);
					textViewResult.setText(R.string.start);
					// createlist() appends, which is why myList is cleared first.
					createlist();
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
checkAd(1);
}

/*********************** Create List************************/
private void createlist() {
	// This appends to myList and throws if stringListOriginal is null.
	for(int i = 0; i< stringListOriginal.size();i++){
		myList.add(stringListOriginal.get(i));
	}
}

/*********************** C H O O S E R A N D O M***********************/
private void checklistitem(TextView textView) {

	if(myList.size() == 0) {
		textView.setText(R.string.finish);
	}
	else
	{

		Random r = new Random();
		int random = r.nextInt(myList.size()); // the random int
		textView.setText(String.valueOf(myList.get(random)));
		// startNum counts the draws since the last reset and is 1-based in the history text.
		startNum++ ;

		stringList.add(getResources().getString(R.string.dai)+" "+startNum+getResources().getString(R.string.dai2)+String.valueOf(myList.get(random)));	
		// Setting the adapter again reattaches it after a reset set it to null.
		listView.setAdapter(arrayAdapter);
		listView.setSelection(listView.getAdapter().getCount()-1); 
		// Removal comes last because both lines above read myList.get(random).
		myList.remove(random);
	}
}

private static void hideSoftKeyboard(Activity activity) {
    InputMethodManager inputMethodManager = 
        (InputMethodManager) activity.getSystemService(
            Activity.INPUT_METHOD_SERVICE);
    View view = activity.getCurrentFocus();
    // When nothing has focus, a new unattached View stands in so there is still a view to read a
    // window token from.
    if (null == view) view = new View(activity);
    inputMethodManager.hideSoftInputFromWindow(
        view.getWindowToken(), 0);
}
/*********************** G E T S T R I N G************************/
/************ Get list of Num for select from the intent**********/
private void getstring() {
	Intent myIntent = getIntent(); 
	Bundle extras = myIntent.getExtras();
	// The pool size also becomes the displayed total.
	stringListOriginal = extras.getStringArrayList("list");
	listSize = stringListOriginal.size();
}

/*********************** AddClicks************************/
private void addClick(int NumClick) {
	/*** Add Click to Global var in Variables.class ***/
	 clickCount = variables.getGlobalVarValue() ;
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
	// This is the same threshold as in ChooseGift. With adShown 0, the 4th counted click shows an
	// ad if one is loaded; otherwise one is requested.
	if (clickCount > 3 + (adShown * AdInterval) ) {
		if (mInterstitialAd != null) {
			mInterstitialAd.show(ChooseNum.this);
		} else {
			variables.setInterstitial();
		}
	}
}
/*********************** P A U S E ********************************/
@Override
public void onPause() {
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
		Intent i = new Intent (Intent.ACTION_VIEW, Uri.parse("market://details?id=ihl.random"));
		try {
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
	// Share results using ACTION_SEND intent
	Intent sendIntent = new Intent();
	sendIntent.setAction(Intent.ACTION_SEND);
	sendIntent.setType("text/plain");
	sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
	
	StringBuilder build = new StringBuilder();
	
	// This reads the adapter's list, not the ListView. After a reset stringList is empty, so only
	// the header is shared.
	for (int i3 = 0; i3 < arrayAdapter.getCount(); ++i3) {

		String name = arrayAdapter.getItem(i3);
		build.append(name).append(" ; \n");
	}
	
	String content = getResources().getString(R.string.results)+"\n\n" + build.toString();
	String title = getResources().getString(R.string.shareresults);
	sendIntent.putExtra(Intent.EXTRA_TEXT, content);
	startActivity(Intent.createChooser(sendIntent, title));
	return true;
	case R.id.share:
		Intent sendIntentshare = new Intent();
		sendIntentshare.setAction(Intent.ACTION_SEND);
	    sendIntentshare.setType("text/plain");
	    sendIntentshare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
	    
	    String contentshare = getString(R.string.app_name)+"\n\nAndroid:\nhttps://play.google.com/store/apps/details?id=ihl.random\n\niPhone & iPad\nhttps://itunes.apple.com/app/id1291944962";
	    sendIntentshare.putExtra(Intent.EXTRA_TEXT, contentshare);
	    startActivity(Intent.createChooser(sendIntentshare, getResources().getString(R.string.share)));
		return true;
	default:
		return super.onOptionsItemSelected(item);
	}
}


}
