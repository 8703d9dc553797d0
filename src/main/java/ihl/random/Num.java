/*
 * Runs a draw-without-replacement screen. Two fields give the ends of a range, and createlist
 * fills myList with that range. Each press of the draw button makes checklistitem pick a random
 * entry, show it, remove it and append a numbered line to stringList, which backs the on-screen
 * history. Editing either field or pressing reset empties the pool and the history, then rebuilds
 * the pool from the current ends. Interactions add to the click counter kept in the shared
 * Variables application object, and checkAd compares that counter with a threshold to decide when
 * to show the stored interstitial.
 */
package ihl.random;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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

@SuppressWarnings("unused")
public class Num extends AppCompatActivity
{
	/**
	 * Ends of the draw range, in either order; an empty or unparsable field sets its end to 0.
	 */
	private Integer intFrom = 1, intTo = 10;
	private EditText editTextfrom, editTextTo;
	private TextView textViewResult;
	private ListView listView;
	private ArrayAdapter<String>arrayAdapter;
	/**
	 * Draw history; arrayAdapter reads this list directly, so clearing it also clears what the
	 * results menu shares.
	 */
	private ArrayList<String>stringList;
	/**
	 * Number of draws since the last reset or edit, used to number the history lines.
	 */
	private int startNum = 0;
	/**
	 * Pool of numbers still to draw, plus one tail value past the top of the range that is never
	 * drawn (see createlist and checklistitem).
	 */
	private final List<Integer> myList = new ArrayList<>();
	private final Random rng = new Random();
	Integer count = 0, adshownum = 0;
	String choosedNum[];
	private AdView adView;
	AdRequest adRequest;
	private static final String TOAST_TEXT = "Test ads are being shown. To show live ads, replace the ad unit ID in res/values/strings.xml with your own ad unit ID.";
	private InterstitialAd interstitial;
	Variables variables;
	/**
	 * Copy of the shared counter after the last update; the value that matters lives in Variables.
	 */
	private Integer clickCount = 0, adShown = 0;
	private final Handler refreshHandler = new Handler();
	private int REFRESH_RATE_IN_SECONDS = 5;
	Boolean bannerShown = false;
	boolean mTryAgain = true;
	InterstitialAd mInterstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.num);
		// SCREEN_ORIENTATION_LOCKED exists only from API 18, hence the version check.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2)setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		MobileAds.initialize(this,new OnInitializationCompleteListener()
		{
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus)
			{
			}
		});
		// The click counter and the stored interstitial live in the application object, so they
		// persist across activities.
		variables = (Variables)getApplicationContext();
		editTextfrom = findViewById(R.id.editTextFrom);
		editTextTo = findViewById(R.id.editTextTo);
		Button button = findViewById(R.id.button);
		Button buttonReset = findViewById(R.id.buttonReset);
		textViewResult = findViewById(R.id.textViewResult);
		TextView textView = findViewById(R.id.textView);
		TextView textView2 = findViewById(R.id.textView2);
		// These values are set before the text watchers are attached, so they neither clear the
		// pool nor count as clicks; the first createlist below uses the defaults 1 and 10.
		editTextfrom.setText(String.valueOf(intFrom));
		editTextTo.setText(String.valueOf(intTo));
		LinearLayout linearLayout = findViewById(R.id.linearlayouta);
		Button button2 = findViewById(R.id.button2);
		listView = findViewById(R.id.listView);
		createlist();
		stringList = new ArrayList<>();
		arrayAdapter = new ArrayAdapter<>(this,R.layout.custom_simple_list_item,stringList);
		listView.setAdapter(arrayAdapter);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide);
				try
				{
					// A failure while drawing is swallowed so the animation and click count still
					// run.
					checklistitem(textViewResult);
				}
				catch(Exception ignored)
				{
				}
				textViewResult.startAnimation(animation);
				// Draws only add to the counter; checkAd is what can show an ad.
				addClick(1);
			}
		});
		buttonReset.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fadeout2);
				textViewResult.startAnimation(animation2);
				listView.startAnimation(animation2);
				// Clearing waits for the fade to end, so the old result and history fade out
				// before they are emptied.
				animation2.setAnimationListener(new Animation.AnimationListener()
				{
					public void onAnimationStart(Animation animation)
					{
					}

					public void onAnimationRepeat(Animation animation)
					{
					}

					public void onAnimationEnd(Animation animation)
					{
						try
						{
							myList.clear();
							stringList.clear();
							startNum = 0;
						}
						catch(Exception ignored)
						{
						}
						try
						{
							// Unbinding the adapter blanks the list at once; checklistitem binds
							// it again on the next draw.
							listView.setAdapter(null);
							textViewResult.setText(R.string.start);
							createlist();
						}
						catch(Exception ignored)
						{
						}
						checkAd(1);
					}
				});
			}
		});
		button2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent();
				intent.setClass(Num.this,MainActivity.class);
				startActivity(intent);
				finish();
				// Leaving this screen counts as a click and may show the interstitial.
				checkAd(1);
			}
		});
		editTextfrom.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence,int i,int i1,int i2)
			{
			}

			@Override
			public void onTextChanged(final CharSequence charSequence,int i,int i1,int i2)
			{
				try
				{
					myList.clear();
					stringList.clear();
					startNum = 0;
				}
				catch(Exception ignored)
				{
				}
				try
				{
					intFrom = Integer.parseInt(charSequence.toString());
				}
				catch(Exception e)
				{
					// An empty field or text such as "-" lands here, so an empty From with To 10
					// gives a pool of 0 to 10.
					intFrom = 0;
				}
				try
				{
					listView.setAdapter(null);
					textViewResult.setText(R.string.start);
					// The pool is rebuilt on every keystroke, so typing 100 into To with From 1
					// passes through pools ending at 1 and 10 first.
					createlist();
				}
				catch(Exception ignored)
				{
				}
			}

			@Override
			public void afterTextChanged(Editable editable)
			{
				// Each edit, including each typed character, adds one click.
				addClick(1);
			}
		});
		editTextTo.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence,int i,int i1,int i2)
			{
			}

			@Override
			public void onTextChanged(final CharSequence charSequence,int i,int i1,int i2)
			{
				try
				{
					myList.clear();
					stringList.clear();
					startNum = 0;
				}
				catch(Exception ignored)
				{
				}
				try
				{
					intTo = Integer.parseInt(charSequence.toString());
				}
				catch(Exception e)
				{
					intTo = 0;
				}
				try
				{
					listView.setAdapter(null);
					textViewResult.setText(R.string.start);
					createlist();
				}
				catch(Exception ignored)
				{
				}
			}

			@Override
			public void afterTextChanged(Editable editable)
			{
				addClick(1);
			}
		});
		// 長押しで入力欄をクリア
		textView.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				// Clearing fires the text watcher, which sets this end to 0 and adds its own
				// click, so one long press counts twice.
				editTextfrom.setText((String)null);
				addClick(1);
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		textView2.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				editTextTo.setText((String)null);
				addClick(1);
				return false;
			}
		});
		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// Load the banner ads.
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener()
		{
			@Override
			public void onAdClicked()
			{
				// Code to be executed when the user clicks on an ad.
			}

			@Override
			public void onAdClosed()
			{
				// Code to be executed when the user is about to return
				// to the app after tapping on an ad.
			}

			@Override
			public void onAdFailedToLoad(LoadAdError adError)
			{
				// Code to be executed when an ad request fails.
			}

			@Override
			public void onAdImpression()
			{
				// Code to be executed when an impression is recorded
				// for an ad.
			}

			@Override
			public void onAdLoaded()
			{
				// Code to be executed when an ad finishes loading.
			}

			@Override
			public void onAdOpened()
			{
				// Code to be executed when the user has left the app.
			}
		});
		checkAd(1);
	}

	// 1 ～ 任意の数
	public void randomButtonNum(Integer max,TextView textView)
	{
		// 1～maxの乱数を生成する
		textView.setText(String.valueOf(rng.nextInt(max)+1));
	}

	// 2つの数のうちから1つを表示
	public void randomButtonNum(Integer num1,Integer num2,TextView textView)
	{
		// num2 must not be below num1, or nextInt gets a bound of zero or less and throws.
		// Example: 3 and 7 give maxNum 5, so results run 3 to 7.
		// 乱数を取得する（最大値−最小値＋１）の範囲で求めて、それに最小値を足す
		int maxNum = num2-num1+1;
		textView.setText(String.valueOf(new Random().nextInt(maxNum)+num1));
	}

	// 範囲内の数のリストを作成
	private void createlist()
	{
		int range;
		int n;
		try
		{
			// The smaller end becomes the start and range counts both ends, e.g. From 10 and To 3
			// give range 8.
			if(intFrom>=intTo)
			{
				range = intFrom-intTo+1;
			}
			else
			{
				range = intTo-intFrom+1;
			}
		}
		catch(Exception e)
		{
			range = 1;
		}
		try
		{
			if(intFrom>=intTo)
			{
				// The loop is inclusive and adds range+1 values; for 3 and 10 that is 3 to 11,
				// with 11 as the tail value.
				for(n = 0;n<=range;++n)
				{
					myList.add(intTo+n);
				}
			}
			else
			{
				for(n = 0;n<=range;++n)
				{
					myList.add(intFrom+n);
				}
			}
		}
		catch(OutOfMemoryError e)
		{
			// A range too large to hold leaves no pool, which frees the memory; a draw then shows
			// finish.
			myList.clear();
		}
	}

	private void checklistitem(TextView textView)
	{
		// Size 1 means only the tail value is left, so every number in the range has been drawn.
		if(myList.size()<=1)
		{
			textView.setText(R.string.finish);
		}
		else
		{
			// The bound size-1 excludes the last index, which always holds the tail value because
			// removals only shift earlier entries; a pool of 1 to 11 gives indices 0 to 9,
			// covering 1 to 10.
			int index = new Random().nextInt(myList.size()-1);
			textView.setText(String.valueOf(myList.get(index)));
			int drawn = myList.get(index);
			myList.remove(index);
			startNum++;
			// Builds the line from the dai string, a space, the draw count, the dai3 string and
			// the drawn number.
			stringList.add(this.getResources().getString(R.string.dai)+" "+String.valueOf(startNum)+getResources().getString(R.string.dai3)+String.valueOf(drawn));
			// Rebinding is needed because reset and field edits set the adapter to null.
			listView.setAdapter(arrayAdapter);
			// 選択ずみのものへスクロールさせる
			listView.setSelection(listView.getAdapter().getCount()-1);
		}
	}

	private void addClick(int val)
	{
		// Reads the shared counter, adds val and writes it back; no ad check happens here.
		clickCount = variables.getGlobalVarValue()+val;
		variables.setGlobalVarValue(clickCount);
	}

	private void checkAd(int val)
	{
		clickCount = variables.getGlobalVarValue()+val;
		variables.setGlobalVarValue(clickCount);
		adShown = variables.getAdShown();
		Integer ad_interval = variables.getAdInterval();
		mInterstitialAd = variables.getInterstitial();
		// With the defaults, the fourth click shows the first ad. Showing resets the counter to 0
		// and raises adShown to 1, so the next ad needs 24 clicks.
		if(clickCount>adShown*ad_interval+3)
		{
			// The ad was stored in Variable interstitial.
			if(mInterstitialAd!=null)
			{
				mInterstitialAd.show(Num.this);
			}
			else
			{
				// The ad wasn't stored, so load it again.
				variables.setInterstitial();
			}
		}
	}

	@Override
	public void onPause()
	{
		// The banner is paused, resumed and destroyed along with the activity.
		if(adView!=null)
		{
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Resume the AdView.
		if(adView!=null)
		{
			adView.resume();
		}
	}

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy()
	{
		// Destroy the AdView.
		if(adView!=null)
		{
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_main,menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case R.id.share:
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name));
				intent.putExtra(Intent.EXTRA_TEXT,getString(R.string.app_name)+"\n\nAndroid:\nhttps://play.google.com/store/apps/details?id=ihl.random\n\niPhone & iPad\nhttps://itunes.apple.com/app/id0000000000");
				startActivity(Intent.createChooser(intent,getResources().getString(R.string.share)));
				return true;
			case R.id.result:
				Intent intent2 = new Intent(Intent.ACTION_SEND);
				intent2.setType("text/plain");
				intent2.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name));
				StringBuilder sb = new StringBuilder();
				// arrayAdapter still holds stringList while the list view is unbound, so this
				// shares the draws since the last reset or edit, in order.
				for(int i = 0;i<arrayAdapter.getCount();i++) {
					sb.append(arrayAdapter.getItem(i)).append(" ; \n");
				}
				String str = getResources().getString(R.string.results) + "\n\n" + sb.toString();
				String r1 = getResources().getString(R.string.shareresults);
				intent2.putExtra(Intent.EXTRA_TEXT,str);
				startActivity(Intent.createChooser(intent2,r1));
				return true;
			case R.id.info:
				// ダイアログビルダーの生成
				AlertDialog.Builder dlgAlertB = new AlertDialog.Builder(this);
				// ダイアログタイトルの設定
				dlgAlertB.setTitle(getResources().getString(R.string.info));
				// ダイアログメッセージ設定
				dlgAlertB.setMessage(getResources().getString(R.string.aboutMsg));
				dlgAlertB.create();
				dlgAlertB.show();
				return true;
			case R.id.rating:
				// Opens the app's store page through the market scheme.
				Intent intent3 = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=ihl.random"));
				try
				{
					startActivity(intent3);
				}
				catch(ActivityNotFoundException ignored)
				{
					// No app store app handles the market scheme.
				}
				return true;
			default:
				// 以下に該当しない場合は親クラスの処理を返す
				return super.onOptionsItemSelected(item);
		}
	}
}
