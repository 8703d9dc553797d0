/*
 * Drives the splash from its launch intent. A timer fills the progress bar over three seconds of
 * looper time, a loaded interstitial is shown, and the splash then opens the main menu and
 * finishes. Further tests cover a failed show, a late load of the splash's own ad, going back
 * early and the menu buttons.
 */
package ihl.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends Screens {
	private Start splash() {
		return open(Start.class, app().getPackageManager().getLaunchIntentForPackage("ihl.random"));
	}

	@Test
	public void splashFillsShowsTheAdThenOpensTheMenu() {
		Start start = splash();
		ProgressBar bar = start.findViewById(R.id.progressBar);
		// Right after setup the bar is not yet full, so its progress comes from the timer.
		assertTrue(bar.getProgress() < bar.getMax());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(bar.getMax(), bar.getProgress());
		// The loaded interstitial was shown: without one the splash sets the click count to 10.
		assertEquals(0, (int) app().getGlobalVarValue());
		follow(start, MainActivity.class);
		assertTrue(start.isFinishing());
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		Start start = splash();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent sent = shadowOf(start).getNextStartedActivity();
		int[] buttons = {R.id.buttonNum, R.id.buttonItem, R.id.buttonGift};
		Class<?>[] screens = {Num.class, AddItem.class, Gift.class};
		for (int i = 0; i < buttons.length; i++) {
			// A new menu is built for each button from the same intent, since each click finishes
			// the menu.
			MainActivity menu = open(MainActivity.class, sent);
			click(menu, buttons[i]);
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
			assertTrue(menu.isFinishing());
		}
	}

	@Test
	public void splashOpensTheMenuWhenTheAdFailsToShow() {
		Start start = splash();
		// As the ads SDK does when the loaded ad can't be shown.
		start.mInterstitialAd.getFullScreenContentCallback().onAdFailedToShowFullScreenContent(new com.google.android.gms.ads.AdError());
		// A failed show still leads on to the menu.
		follow(start, MainActivity.class);
		assertTrue(start.isFinishing());
	}

	@Test
	public void splashOpensTheMenuAfterTheStoredAdWhenItsOwnAdIsLate() {
		// Idling first delivers the application's own load, so the application holds a loaded ad
		// before the splash opens.
		idle();
		Start start = splash();
		// The splash's own load has not come back within the three seconds.
		start.mInterstitialAd = app().getInterstitial();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The application's ad counter rises to 1 for the ad shown.
		assertEquals(1, (int) app().getAdShown());
		follow(start, MainActivity.class);
		assertTrue(start.isFinishing());
	}

	@Test
	public void backOnTheSplashStopsItsTimer() {
		ActivityController<Start> splash = Robolectric.buildActivity(Start.class, app().getPackageManager().getLaunchIntentForPackage("ihl.random")).setup();
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Going back and destroying the splash before three seconds leaves no started activity, so
		// the timer no longer fires.
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}
}
