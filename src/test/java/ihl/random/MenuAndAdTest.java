/*
 * Checks the options menu shared by every screen, and the interstitial click counter kept in the
 * Variables application object, against a bar that rises after each ad shown.
 */
package ihl.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MenuAndAdTest extends Screens {
	@Test
	public void everyScreenMenuShowsInfoRatesAndSharesTheApp() {
		Intent withLists = new Intent()
				.putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("a")))
				.putStringArrayListExtra("giftList", new ArrayList<>(Arrays.asList("g")))
				.putStringArrayListExtra("nameList", new ArrayList<>(Arrays.asList("n")));
		Class<?>[] screens = {Num.class, AddItem.class, ChooseNum.class, Gift.class, GiftList.class, NameList.class, ChooseGift.class};
		for (Class<?> screen : screens) {
			Activity a = open(screen.asSubclass(Activity.class), withLists);
			shadowOf(a).clickMenuItem(R.id.info);
			Dialog info = ShadowDialog.getLatestDialog();
			assertTrue(screen.getName(), info.isShowing());
			assertTrue(((TextView) info.findViewById(android.R.id.message)).getText().length() > 0);
			info.dismiss();

			// The menu helper unwraps a chooser, so the rating and share intents are checked
			// whether or not a chooser was used.
			Intent rate = menu(a, R.id.rating);
			assertEquals(Intent.ACTION_VIEW, rate.getAction());
			assertEquals("market://details?id=ihl.random", rate.getDataString());

			Intent share = menu(a, R.id.share);
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(s(R.string.app_name)));
		}
	}

	@Test
	public void clicksAcrossScreensShowTheAdWhichRaisesTheBar() {
		Variables app = app();
		// Idling delivers the application's own interstitial load, so an ad is stored before any
		// click.
		idle();
		assertNotNull(app.getInterstitial());
		Num num = open(Num.class, new Intent());
		click(num, R.id.button);
		click(num, R.id.button);
		// Opening Num plus two clicks leave the counter at 3, the first bar, and no ad has been
		// shown yet.
		assertEquals(3, (int) app.getGlobalVarValue());
		// The fourth counted click, on another screen, passes 3 and shows the stored ad.
		open(AddItem.class, new Intent());
		// Showing the ad resets the counter to 0, counts the ad and drops the stored one.
		assertEquals(0, (int) app.getGlobalVarValue());
		assertEquals(1, (int) app.getAdShown());
		assertNull(app.getInterstitial());

		// The bar is now 3 + 20: passing it with no ad stored asks for a new one.
		app.setGlobalVarValue(22);
		open(Gift.class, new Intent());
		// At 23 the bar is only reached, not passed, so no load is requested.
		assertEquals(23, (int) app.getGlobalVarValue());
		assertNull(app.getInterstitial());
		open(Gift.class, new Intent());
		// The new load is delivered only when the looper idles.
		idle();
		assertNotNull(app.getInterstitial());
		open(Gift.class, new Intent());
		assertEquals(2, (int) app.getAdShown());
		assertEquals(0, (int) app.getGlobalVarValue());
	}

	@Test
	public void ratingWithNoStoreAppLeavesEachScreenOpen() {
		// With activity checks on, starting the rating intent throws because no app resolves it;
		// each screen is expected to handle that and stay open.
		shadowOf(app()).checkActivities(true);
		Class<?>[] screens = {Num.class, AddItem.class, ChooseNum.class, Gift.class, GiftList.class, NameList.class, ChooseGift.class};
		for (Class<?> screen : screens) {
			Activity a = open(screen.asSubclass(Activity.class), new Intent());
			shadowOf(a).clickMenuItem(R.id.rating);
			assertFalse(screen.getName(), a.isFinishing());
		}
	}
}
