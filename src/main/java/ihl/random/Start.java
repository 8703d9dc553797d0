package ihl.random;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Splash screen that fills a progress bar for about three seconds, shows an interstitial if one
 * loaded, then opens the main screen.
 */
@SuppressWarnings("unused")
public class Start extends Activity
{
	Intent myIntent;
	private TextView textViewStart;
	TextView textViewDesign;
	CountDownTimer mCountDownTimer;
	private long mTimerMilliseconds;
	private static final long SPLASH_LENGTH_MILLISECONDS = 3000;
	private ProgressBar progressBar;
	/**
	 * The bar's max is 4 while the timer ticks about once a second for 3 s. onTick clamps at the
	 * max, and onFinish always fills the bar.
	 */
	private final Integer progressMax = 4;
	private int mProgressStatus = 0;
	Variables variables;
	private InterstitialAd interstitial;
	Integer adshownum = 0;
	InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// アクティビティの生成
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2)setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		// 広告SDKを初期化する。
		MobileAds.initialize(this,new OnInitializationCompleteListener()
		{
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus)
			{
			}
		});
		textViewStart = findViewById(R.id.textView2);
		TextView textView3 = findViewById(R.id.textView3);
		progressBar = findViewById(R.id.progressBar);
		textViewStart.setText(this.getResources().getString(R.string.loading));
		progressBar.setMax(progressMax);
		mProgressStatus = 0;
		progressBar.setProgress(mProgressStatus);
		// Variables
		variables = (Variables)getApplicationContext();
		// This reference is replaced by the ad loaded below, or cleared if loading fails.
		mInterstitialAd = variables.getInterstitial();
		InterstitialAd.load(this,"ca-app-pub-3940256099942544/1033173712",new AdRequest.Builder().build(),new InterstitialAdLoadCallback()
		{
			@Override
			public void onAdLoaded(@NonNull InterstitialAd interstitialAd)
			{
				mInterstitialAd = interstitialAd;
				mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
				{
					@Override
					public void onAdClicked()
					{
						// Called when a click is recorded for an ad.
					}

					@Override
					public void onAdDismissedFullScreenContent()
					{
						// Set the ad reference to null so you don't show the ad a second time.
						mInterstitialAd = null;
						// The main screen opens only after the ad is dismissed; without this, the
						// splash would stay after the ad closes.
						openMainMenu();
						// Load the next ad.
						variables.setInterstitial();
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError)
					{
						mInterstitialAd = null;
						openMainMenu();
					}

					@Override
					public void onAdImpression()
					{
						// Called when an impression is recorded for an ad.
					}

					@Override
					public void onAdShowedFullScreenContent()
					{
						// Called when ad is shown.
					}
				});
			}

			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError)
			{
				// Code to be executed when an ad request fails.
				mInterstitialAd = null;
			}
		});
		mCountDownTimer = new CountDownTimer(SPLASH_LENGTH_MILLISECONDS,1000)
		{
			@Override
			public void onTick(long l)
			{
				mTimerMilliseconds = l;
				textViewStart.append("。");
				mProgressStatus++;
				if(mProgressStatus>=progressMax)
				{
					mProgressStatus = progressMax;
				}
				progressBar.setProgress(mProgressStatus);
			}

			@Override
			public void onFinish()
			{
				mProgressStatus = progressMax;
				progressBar.setProgress(mProgressStatus);
				// Show the loaded ad, if any.
				if(mInterstitialAd!=null)
				{
					// The stored app-wide ad carries Variables' callbacks, which don't open the
					// main screen, so they are chained with ones that do.
					if(mInterstitialAd==variables.getInterstitial())
					{
						final FullScreenContentCallback stored = mInterstitialAd.getFullScreenContentCallback();
						mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
						{
							@Override
							public void onAdShowedFullScreenContent()
							{
								stored.onAdShowedFullScreenContent();
							}

							@Override
							public void onAdDismissedFullScreenContent()
							{
								stored.onAdDismissedFullScreenContent();
								openMainMenu();
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError)
							{
								stored.onAdFailedToShowFullScreenContent(adError);
								openMainMenu();
							}
						});
					}
					mInterstitialAd.show(Start.this);
				}
				else
				{
					// No ad loaded, so go straight to the main screen.
					variables.setGlobalVarValue(10);
					openMainMenu();
				}
			}
		};
		mCountDownTimer.start();
	}

	@Override
	protected void onDestroy()
	{
		// After Back the timer must not still show an ad or open the main screen.
		mCountDownTimer.cancel();
		super.onDestroy();
	}

	/**
	 * finish keeps Back from returning to the splash.
	 */
	private void openMainMenu()
	{
		Intent intent = new Intent();
		intent.setClass(this,MainActivity.class);
		startActivity(intent);
		finish();
	}
}
