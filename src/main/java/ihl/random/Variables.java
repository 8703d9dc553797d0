/*
 * Holds state shared by the activities: the click counter, how many interstitials have been shown,
 * the ad interval and one preloaded interstitial. onCreate sets defaults and starts the first
 * load. setInterstitial loads asynchronously and attaches callbacks: showing the ad resets the
 * counter and counts the show, while dismissing it or failing to show it drops it. Num reads these
 * values to decide when to show an ad and calls setInterstitial again when none is stored.
 */
package ihl.random;

import android.app.Application;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Variables extends Application
{
	private Integer mGlobalVarValue;
	private Integer adShown;
	private Integer adInitial;
	private Integer adInterval;
	private InterstitialAd interstitial;

	@Override
	public void onCreate()
	{
		super.onCreate();
		mGlobalVarValue = 0;
		adShown = 0;
		// Clicks needed between ads; Num adds 3 on top of this in its threshold.
		adInterval = 20;
		adInitial = 0;
		setInterstitial();
	}

	public InterstitialAd getInterstitial()
	{
		return this.interstitial;
	}

	public void setInterstitial()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		// The load is asynchronous, so getInterstitial returns null until onAdLoaded runs.
		InterstitialAd.load(this,getString(R.string.admob_interstitial_id),adRequest,new InterstitialAdLoadCallback()
		{
			@Override
			public void onAdLoaded(@NonNull InterstitialAd ad)
			{
				interstitial = ad;
				interstitial.setFullScreenContentCallback(new FullScreenContentCallback()
				{
					@Override
					public void onAdClicked()
					{
						// Called when a click is recorded for an ad. onAdShowedFullScreenContent has
						// already counted this ad.
					}

					@Override
					public void onAdDismissedFullScreenContent()
					{
						// Dropping the used ad makes the next due checkAd start a fresh load
						// instead of showing it again.
						interstitial = null;
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError)
					{
						interstitial = null;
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
						mGlobalVarValue = 0;
						// Resetting the counter and raising adShown moves Num's threshold up by
						// adInterval for the next ad.
						adShown += 1;
					}
				});
			}

			// A failed load leaves no ad, and nothing retries here; the next due checkAd starts
			// another load.
			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError)
			{
				// Code to be executed when an ad request fails.
				interstitial = null;
			}
		});
	}

	public Integer getAdInterval() { return adInterval; }

	public void setAdInterval(Integer value)
	{
		adInterval = value;
	}

	public Integer getGlobalVarValue()
	{
		return mGlobalVarValue;
	}

	public void setGlobalVarValue(Integer value)
	{
		mGlobalVarValue = value;
	}

	public Integer getAdShown()
	{
		return adShown;
	}

	public void setAdShown(Integer value)
	{
		adShown = value;
	}

	public Integer getAdInitial()
	{
		return adInitial;
	}

	public void setAdInitial(Integer value)
	{
		adInitial = value;
	}
}
