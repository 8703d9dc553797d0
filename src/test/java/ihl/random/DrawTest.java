/*
 * Drives the item draw, the gift hub and the gift draw with the Screens helpers, opening each next
 * screen from the intent the previous one started. The draws get their pools in the list, giftList
 * and nameList extras. Each draw test clicks until the finish text shows, checks the history rows
 * and the shared text, then resets and draws again.
 */
package ihl.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/** The item draw, the gift hub and the gift draw. */
public class DrawTest extends Screens {
	/**
	 * Returns a mutable ArrayList because putStringArrayListExtra takes only that type.
	 */
	private static ArrayList<String> list(String... items) {
		return new ArrayList<>(Arrays.asList(items));
	}

	@Test
	public void itemDrawTakesEachItemOnceThenFinishesAndResets() {
		ChooseNum draw = open(ChooseNum.class, new Intent().putStringArrayListExtra("list", list("a", "b", "c")));
		List<String> drawn = new ArrayList<>();
		for (int i = 1; i <= 3; i++) {
			click(draw, R.id.button);
			drawn.add(text(draw, R.id.textViewResult));
			// Row i joins the dai text, a space, i, the dai2 text and the item just drawn, with no
			// space before the item.
			assertEquals(s(R.string.dai) + " " + i + s(R.string.dai2) + drawn.get(i - 1), rows(draw).get(i - 1));
		}
		// Compared as sets because the order is random: a, b and c each come out exactly once.
		assertEquals(new HashSet<>(list("a", "b", "c")), new HashSet<>(drawn));
		click(draw, R.id.button);
		assertEquals(s(R.string.finish), text(draw, R.id.textViewResult));

		Intent sent = menu(draw, R.id.result);
		// The shared text ends with the third row and its separator, so the finishing click added
		// no row.
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(rows(draw).get(2) + " ; \n"));

		click(draw, R.id.buttonReset);
		assertEquals(s(R.string.start), text(draw, R.id.textViewResult));
		// Reset empties the history and refills the pool from the handed items, so the next row is
		// numbered 1 again.
		assertEquals(0, rows(draw).size());
		click(draw, R.id.button);
		assertEquals(Arrays.asList(s(R.string.dai) + " 1" + s(R.string.dai2) + text(draw, R.id.textViewResult)), rows(draw));

		click(draw, R.id.imageButton);
		follow(draw, AddItem.class);
	}

	@Test
	public void giftHubStoresHandedListsShowsCountsAndOpensItsScreens() {
		GiftList gifts = open(GiftList.class, new Intent());
		ListScreensTest.add(gifts, "Book", "Pen");
		click(gifts, R.id.imageButton2);
		Gift hub = follow(gifts, Gift.class);
		// Each hub button shows its label, a line break and the count of entries it holds.
		assertEquals(s(R.string.definegift) + "\n2", text(hub, R.id.buttonGift));
		assertEquals(s(R.string.defineName) + "\n0", text(hub, R.id.buttonName));

		click(hub, R.id.buttonName);
		NameList names = follow(hub, NameList.class);
		ListScreensTest.add(names, "Ann");
		click(names, R.id.buttonChoose);
		// The handed names join the stored gifts.
		hub = follow(names, Gift.class);
		assertEquals(s(R.string.definegift) + "\n2", text(hub, R.id.buttonGift));
		assertEquals(s(R.string.defineName) + "\n1", text(hub, R.id.buttonName));

		// Both are stored: a plain reopening shows them too.
		hub = open(Gift.class, new Intent());
		assertEquals(s(R.string.defineName) + "\n1", text(hub, R.id.buttonName));
		// The hub was opened with an empty intent, yet the draw still counts 2 gifts and 1 name,
		// so the hub hands on what it stored.
		click(hub, R.id.buttonChoose);
		ChooseGift draw = follow(hub, ChooseGift.class);
		assertEquals(s(R.string.total) + " 2 " + s(R.string.gift) + " & 1 " + s(R.string.name), text(draw, R.id.textView));

		hub = open(Gift.class, new Intent());
		click(hub, R.id.buttonGift);
		follow(hub, GiftList.class);
		hub = open(Gift.class, new Intent());
		click(hub, R.id.imageButton);
		follow(hub, MainActivity.class);
	}

	@Test
	public void giftDrawGivesEachGiftOnceRefillingNamesThenFinishes() {
		// Three gifts for two names, so the name pool has to refill once.
		ChooseGift draw = open(ChooseGift.class, new Intent()
				.putStringArrayListExtra("giftList", list("G1", "G2", "G3"))
				.putStringArrayListExtra("nameList", list("N1", "N2")));
		List<String> gifts = new ArrayList<>(), names = new ArrayList<>();
		ListView list = draw.findViewById(R.id.listView);
		for (int i = 0; i < 3; i++) {
			click(draw, R.id.button);
			String[] shown = text(draw, R.id.textViewResult).split("\n");
			gifts.add(shown[0]);
			names.add(shown[1]);
			// The adapter builds row i afresh (null convertView), and its gift and name views must
			// match the two lines of the result.
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(shown[0], ((TextView) row.findViewById(R.id.itemGift)).getText().toString());
			assertEquals(shown[1], ((TextView) row.findViewById(R.id.textViewName)).getText().toString());
		}
		assertEquals(new HashSet<>(list("G1", "G2", "G3")), new HashSet<>(gifts));
		// The two names are used up before the pool refills for the third gift.
		assertEquals(new HashSet<>(list("N1", "N2")), new HashSet<>(names.subList(0, 2)));
		assertTrue(names.get(2).startsWith("N"));
		click(draw, R.id.button);
		assertEquals(s(R.string.finish), text(draw, R.id.textViewResult));
		assertEquals(3, rows(draw).size());

		Intent sent = menu(draw, R.id.result);
		// A shared line is the gift, a dash, the win text, the name and the separator.
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(gifts.get(0) + " - " + s(R.string.win) + " " + names.get(0) + " ; \n"));

		click(draw, R.id.buttonReset);
		assertEquals(s(R.string.start), text(draw, R.id.textViewResult));
		assertEquals(0, rows(draw).size());
		click(draw, R.id.button);
		assertEquals(1, rows(draw).size());

		click(draw, R.id.imageButton);
		follow(draw, Gift.class);
	}
}
