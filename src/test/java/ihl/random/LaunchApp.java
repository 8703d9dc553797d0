/*
 * Runs the launcher activity on the Robolectric main looper. It then rebuilds whichever activity
 * the splash started, from that intent, walks its view tree to print the button labels, and draws
 * the window into a bitmap saved as PNG.
 */
package ihl.random;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host does: `mvn -B test -Dtest=LaunchApp`. It launches the launcher
 * activity, lets the splash run, then prints the screen it opens and saves a picture of it to
 * target/screen.png. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
	@Test
	public void launch() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("ihl.random");
		Activity start = Robolectric.buildActivity(Start.class, launch).setup().get();
		// Three seconds of looper time let the splash's delayed work run; if the splash started
		// nothing, next is null and the line after throws.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		Intent next = shadowOf(start).getNextStartedActivity();
		// The class is resolved by name from the intent's component, so any screen the splash
		// picks can be built.
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		View decor = screen.getWindow().getDecorView();
		printButtons(decor);
		// A zero width or height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/screen.png");
	}

	/**
	 * Recurses depth-first through ViewGroup children; a Button is printed and, not being a
	 * ViewGroup, ends its branch.
	 */
	private static void printButtons(View view) {
		if (view instanceof Button) System.out.println("Button: " + ((Button) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printButtons(((ViewGroup) view).getChildAt(i));
	}
}
