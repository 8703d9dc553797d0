/*
 * Runs one shared scenario on the item, gift and name list screens, driving them as a user would:
 * typing and pressing add, tapping or long-pressing rows, picking popup and option items and
 * answering the edit dialog. Storage is checked by opening a second instance and reading its rows.
 */
package ihl.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

/** The item, gift and name lists: each keeps its own list the same way. */
public class ListScreensTest extends Screens {
	static void add(Activity a, String... texts) {
		for (String t : texts) {
			((EditText) a.findViewById(R.id.editText)).setText(t);
			click(a, R.id.buttonAdd);
		}
	}

	private static void popup(Activity a, int row, int item) {
		ListView list = a.findViewById(R.id.listView);
		// Calls the long-click listener directly, passing the row as both position and id.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		MenuItem choice = popup.getMenu().findItem(item);
		// Invokes the popup's click listener with the chosen item, as a tap would, then idles so
		// the posted work finishes.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(choice);
		idle();
	}

	private static void keepsItsList(Class<? extends Activity> screen) {
		Activity a = open(screen, new Intent());
		// The empty text adds no row: three rows remain and the total counts 3.
		add(a, "apple", "", "pear", "plum");
		assertEquals(Arrays.asList("apple", "pear", "plum"), rows(a));
		assertEquals(s(R.string.total) + " 3 " + s(R.string.total2), text(a, R.id.textView3));
		assertEquals("", text(a, R.id.editText));

		ListView list = a.findViewById(R.id.listView);
		// Selects row 1, pear, so that remove takes it.
		list.performItemClick(list.getChildAt(1), 1, 1);
		click(a, R.id.buttonRemove);
		assertEquals(Arrays.asList("apple", "plum"), rows(a));

		// The popup item with id editText opens an edit dialog prefilled with the row's text.
		popup(a, 0, R.id.editText);
		MessageEditTxt dialog = (MessageEditTxt) ShadowDialog.getLatestDialog();
		assertEquals("apple", dialog.editText.getText().toString());
		dialog.editText.setText("fig");
		dialog.yes.performClick();
		idle();
		assertEquals(Arrays.asList("fig", "plum"), rows(a));

		// The clearTxt item deletes the long-pressed row, here plum.
		popup(a, 1, R.id.clearTxt);
		assertEquals(Arrays.asList("fig"), rows(a));

		((EditText) a.findViewById(R.id.editText)).setText("typed");
		click(a, R.id.buttonClear);
		assertEquals("", text(a, R.id.editText));
		assertEquals(Arrays.asList("fig"), rows(a));

		// Kept across a restart, as a set: duplicates come back once.
		add(a, "fig", "kiwi");
		// Compared as sets, because the stored order is not checked.
		assertEquals(new HashSet<>(Arrays.asList("fig", "kiwi")), new HashSet<>(rows(open(screen, new Intent()))));

		// The clearAll option empties both the shown list and the stored one, as the reopened
		// instance shows.
		shadowOf(a).clickMenuItem(R.id.clearAll);
		assertEquals(0, rows(a).size());
		assertEquals(0, rows(open(screen, new Intent())).size());
	}

	@Test
	public void itemListAddsRemovesEditsClearsAndKeeps() {
		keepsItsList(AddItem.class);
	}

	@Test
	public void giftListAddsRemovesEditsClearsAndKeeps() {
		keepsItsList(GiftList.class);
	}

	@Test
	public void nameListAddsRemovesEditsClearsAndKeeps() {
		keepsItsList(NameList.class);
	}

	@Test
	public void removeWithNoRowTappedTakesTheFirstAndOnAnEmptyListDoesNothing() {
		AddItem a = open(AddItem.class, new Intent());
		// On an empty list, remove has nothing to take and must not throw.
		click(a, R.id.buttonRemove);
		assertEquals(0, rows(a).size());
		add(a, "one", "two");
		// With no row selected, remove takes the first row, one.
		click(a, R.id.buttonRemove);
		assertEquals(Arrays.asList("two"), rows(a));
	}

	@Test
	public void itemListHandsItsItemsToTheDrawAndGoesBack() {
		AddItem a = open(AddItem.class, new Intent());
		add(a, "a", "b");
		click(a, R.id.buttonChoose);
		ChooseNum draw = follow(a, ChooseNum.class);
		// Unlike the list screens' total, there is no space here before the total2 text.
		assertEquals(s(R.string.total) + " 2" + s(R.string.total2), text(draw, R.id.textView));
		// The list screen finishes as it hands over.
		assertTrue(a.isFinishing());

		AddItem b = open(AddItem.class, new Intent());
		click(b, R.id.imageButton2);
		follow(b, MainActivity.class);
	}

	@Test
	public void readAddsEachLineOfThePickedFileAsAName() throws Exception {
		// The read path runs with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NameList a = open(NameList.class, new Intent());
		add(a, "Ann");
		click(a, R.id.buttonRead);
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, asked.getAction());
		File file = File.createTempFile("names", ".txt");
		Files.write(file.toPath(), "Bob\nCid\n".getBytes());
		// Returning the file's URI as the result adds Bob and Cid after Ann, one row per line; the
		// trailing newline adds no row.
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		assertEquals(Arrays.asList("Ann", "Bob", "Cid"), rows(a));
	}
}
