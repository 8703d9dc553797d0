package ihl.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import java.time.Duration;

import org.junit.Test;

public class StartTest extends Screens {
	private Start splash() {
		return open(Start.class, app().getPackageManager().getLaunchIntentForPackage("ihl.random"));
	}

	@Test
	public void splashFillsShowsTheAdThenOpensTheMenu() {
		Start start = splash();
		ProgressBar bar = start.findViewById(R.id.progressBar);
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
			MainActivity menu = open(MainActivity.class, sent);
			click(menu, buttons[i]);
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
			assertTrue(menu.isFinishing());
		}
	}
}
