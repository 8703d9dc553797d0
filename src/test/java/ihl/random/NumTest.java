/*
 * Tests the number draw through its widgets. Each click shows a number from the From to To range
 * that has not been drawn yet, and the finish text once none are left, with one numbered history
 * row per draw. Editing a bound restarts the draw, and the two public randomButtonNum calls must
 * stay within their bounds.
 */
package ihl.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class NumTest extends Screens {
	/**
	 * JUnit makes a new instance for each test, so every test starts with a freshly opened screen.
	 */
	private final Num num = open(Num.class, new Intent());

	/** Draws until "finish" shows and returns the numbers drawn. */
	private Set<Integer> drawAll() {
		Set<Integer> drawn = new HashSet<>();
		// The cap of 100 clicks is above every range drawn here, so reaching it means the finish
		// text never showed.
		for (int i = 0; i < 100; i++) {
			click(num, R.id.button);
			String shown = text(num, R.id.textViewResult);
			if (shown.equals(s(R.string.finish))) return drawn;
			// Set.add returns false on a repeat, which fails the test when a number is drawn
			// twice.
			assertTrue("drawn twice: " + shown, drawn.add(Integer.valueOf(shown)));
		}
		throw new AssertionError("never finished");
	}

	private static Set<Integer> range(int from, int to) {
		Set<Integer> set = new HashSet<>();
		for (int i = from; i <= to; i++) set.add(i);
		return set;
	}

	@Test
	public void drawsEachNumberOnceWithANumberedHistoryThenFinishes() {
		// With the fields untouched the range is 1 to 10.
		assertEquals(range(1, 10), drawAll());
		List<String> history = rows(num);
		assertEquals(10, history.size());
		assertTrue(history.get(0).startsWith(s(R.string.dai) + " 1" + s(R.string.dai3)));
		assertTrue(history.get(9).startsWith(s(R.string.dai) + " 10" + s(R.string.dai3)));

		click(num, R.id.buttonReset);
		assertEquals(s(R.string.start), text(num, R.id.textViewResult));
		assertEquals(0, rows(num).size());
		assertEquals(range(1, 10), drawAll());
	}

	@Test
	public void editingABoundRestartsFromEitherOrder() {
		click(num, R.id.button);
		((EditText) num.findViewById(R.id.editTextFrom)).setText("5");
		((EditText) num.findViewById(R.id.editTextTo)).setText("3");
		// Setting the fields alone, with no click, resets the screen; the reversed bounds 5 and 3
		// still give 3 to 5.
		assertEquals(s(R.string.start), text(num, R.id.textViewResult));
		assertEquals(0, rows(num).size());
		assertEquals(range(3, 5), drawAll());
	}

	@Test
	public void aRangeTooLargeToHoldEndsAtFinishAndASmallerOneDrawsAgain() {
		((EditText) num.findViewById(R.id.editTextTo)).setText("1000000000");
		click(num, R.id.button);
		// A range from 1 to 1000000000 gives the finish text at once instead of a number.
		assertEquals(s(R.string.finish), text(num, R.id.textViewResult));
		((EditText) num.findViewById(R.id.editTextTo)).setText("3");
		assertEquals(range(1, 3), drawAll());
	}

	@Test
	public void longPressOnALabelClearsItsField() {
		num.findViewById(R.id.textView).performLongClick();
		assertEquals("", text(num, R.id.editTextFrom));
		// An empty bound counts as 0.
		assertEquals(range(0, 10), drawAll());
		num.findViewById(R.id.textView2).performLongClick();
		assertEquals("", text(num, R.id.editTextTo));
	}

	@Test
	public void menuButtonGoesBackToTheMainMenu() {
		click(num, R.id.button2);
		follow(num, MainActivity.class);
		assertTrue(num.isFinishing());
	}

	@Test
	public void publicCallsDrawWithinTheirBounds() {
		TextView view = new TextView(num);
		Set<Integer> seen = new HashSet<>(), seen2 = new HashSet<>();
		// 200 rounds make a missed value unlikely: for 3 to 7, each value is missed with a chance
		// of 0.8^200, about 4e-20.
		for (int i = 0; i < 200; i++) {
			// The one-bound call draws from 1 to its bound.
			num.randomButtonNum(3, view);
			seen.add(Integer.valueOf(view.getText().toString()));
			num.randomButtonNum(3, 7, view);
			seen2.add(Integer.valueOf(view.getText().toString()));
		}
		assertEquals(range(1, 3), seen);
		assertEquals(range(3, 7), seen2);
	}

	@Test
	public void resultsAreSharedAsText() {
		click(num, R.id.button);
		click(num, R.id.button);
		Intent sent = menu(num, R.id.result);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		List<String> history = rows(num);
		// The shared text is the results title, a blank line, then every row followed by a space,
		// a semicolon, a space and a newline.
		assertEquals(s(R.string.results) + "\n\n" + history.get(0) + " ; \n" + history.get(1) + " ; \n",
				sent.getStringExtra(Intent.EXTRA_TEXT));
	}
}
