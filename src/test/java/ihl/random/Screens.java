/*
 * Base class that every screen test extends, for the Robolectric runner and its static helpers.
 * Follow and menu read the intents a screen started, so tests chain screens the way the app moves
 * between them.
 */
package ihl.random;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: opening screens as the app does, clicking, and reading what shows. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
	static Variables app() {
		return (Variables) RuntimeEnvironment.getApplication();
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// Setup takes the activity through create, start and resume and makes it visible, so its
		// views are ready to click.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the screen that the given one started, from the intent it sent. */
	static <T extends Activity> T follow(Activity from, Class<T> screen) {
		// Each started intent leaves the queue once it is read; when none is left, next is null
		// and the next line throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return open(screen, next);
	}

	/** Lets animations end and posted work run. */
	static void idle() {
		// Runs the main-looper tasks that fall due within one second of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static List<String> rows(Activity a) {
		List<String> rows = new ArrayList<>();
		Adapter adapter = ((ListView) a.findViewById(R.id.listView)).getAdapter();
		// A list with no adapter yields an empty list instead of throwing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) rows.add(String.valueOf(adapter.getItem(i)));
		return rows;
	}

	/** Picks a menu item and returns the intent it started, unwrapped from a chooser. */
	static Intent menu(Activity a, int item) {
		shadowOf(a).clickMenuItem(item);
		Intent sent = shadowOf(a).getNextStartedActivity();
		// A chooser carries the real intent in EXTRA_INTENT; any other intent is returned as it
		// was sent.
		return Intent.ACTION_CHOOSER.equals(sent.getAction()) ? sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent;
	}

	static String s(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
