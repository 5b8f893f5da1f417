/*
 * Robolectric tests that drive the MakeCard round-entry screen through its views, date dialog,
 * options menu and back key, then check the GolfInfo and RecordCard tables and the intent the
 * screen starts next. Each test builds the screen with start(), passing -1 for a new round or the
 * gi_srno of a round that insertRound saved. pickCourse answers the course request directly with a
 * result intent, without running CourseList. row flattens one GolfInfo row into a pipe-joined
 * string so a whole row is compared in one assertion. next waits for the card to be finishing
 * before it reads the started intent.
 */
package kr.co.taldezo.hkgolf;

import static kr.co.taldezo.hkgolf.CourseListTest.query;
import static kr.co.taldezo.hkgolf.HKGolfAppTest.idleUntil;
import static kr.co.taldezo.hkgolf.CourseListTest.insertCourse;
import static kr.co.taldezo.hkgolf.CourseListTest.notice;
import static kr.co.taldezo.hkgolf.CourseListTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.TextView;
import kr.co.taldezo.hkgolf.util.HKGolfDb;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MakeCardTest {

	@Test
	public void newRoundIsInsertedAndOpensTheFrontCard() {
		// A GiSrno of -1 means no saved round. The front image is then refused with a notice,
		// first because the date is missing and later because the course is missing.
		MakeCard card = start(-1);
		card.findViewById(R.id.imgFront).performClick();
		assertEquals("날짜정보를 선택하셔야 합니다.", notice());
		card.findViewById(R.id.etDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 2 is March and the field is expected to read
		// 2020.03.05.
		picker.updateDate(2020, 2, 5);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the queued main-looper work so the date listener has filled etDate before the field
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2020.03.05", text(card, R.id.etDate));
		card.findViewById(R.id.imgFront).performClick();
		assertEquals("골프장 코스명을 선택하셔야 합니다.", notice());
		// Neither refused click may write a row.
		assertEquals("0", query(card, "Select count(*) From GolfInfo"));

		// pickCourse inserts "Alpha" and returns its cl_srno, which is the first column of the
		// expected row.
		long cl = pickCourse(card, "Alpha");
		((TextView) card.findViewById(R.id.etPartner1)).setText("Kim");
		((TextView) card.findViewById(R.id.etPartner3)).setText("Lee");
		// Par 73 is stored as the last column, gi_score.
		card.findViewById(R.id.rdPar73).performClick();
		card.findViewById(R.id.imgFront).performClick();
		Intent next = next(card, RecordCard.class);
		assertEquals("Front", next.getStringExtra("CardType"));
		// GiPartner joins only the non-empty partner fields. Partner 2 is left blank, so the
		// result is "Kim,Lee", while the stored row keeps the blank middle column, as in
		// "Kim||Lee".
		assertEquals("Kim,Lee", next.getStringExtra("GiPartner"));
		assertEquals(cl + "|2020.03.05|Kim||Lee|73", row(card, next.getIntExtra("GiSrno", 0)));
	}

	@Test
	public void savedRoundIsLoadedAndUpdatedThenOpensBackOrMemo() {
		long cl = insertCourse(RuntimeEnvironment.getApplication(), "Alpha");
		// insertRound stores 2020.01.01 with partners A, B and C, the given par, and 18 blank hole
		// rows.
		long gi = insertRound((int) cl, 71);
		MakeCard card = start((int) gi);
		assertEquals("2020.01.01", text(card, R.id.etDate));
		assertEquals("Alpha", text(card, R.id.tvCourse));
		assertEquals("A", text(card, R.id.etPartner1));
		assertTrue(((RadioButton) card.findViewById(R.id.rdPar71)).isChecked());
		// Picking Bravo changes the course of the saved round in place, and gi_srno stays the
		// same.
		long other = pickCourse(card, "Bravo");
		((TextView) card.findViewById(R.id.etPartner2)).setText("");
		card.findViewById(R.id.rdPar72).performClick();
		card.findViewById(R.id.imgBack).performClick();
		Intent next = next(card, RecordCard.class);
		assertEquals("Back", next.getStringExtra("CardType"));
		// A saved round keeps its key. The count of 1 at the end shows that no second row was
		// inserted.
		assertEquals(gi, next.getIntExtra("GiSrno", 0));
		assertEquals("A,C", next.getStringExtra("GiPartner"));
		assertEquals(other + "|2020.01.01|A||C|72", row(card, gi));

		// A fresh screen on the same key checks that the memo image opens RecordMemo with that key
		// and the same partners.
		card = start((int) gi);
		card.findViewById(R.id.imgMemo).performClick();
		next = next(card, RecordMemo.class);
		assertEquals(gi, next.getIntExtra("GiSrno", 0));
		assertEquals("A,C", next.getStringExtra("GiPartner"));
		assertEquals("1", query(card, "Select count(*) From GolfInfo"));
	}

	@Test
	public void backInTheCourseListKeepsTheCourseOfASavedRound() {
		long cl = insertCourse(RuntimeEnvironment.getApplication(), "Lake Side");
		long gi = insertRound((int) cl, 72);
		MakeCard card = start((int) gi);
		card.findViewById(R.id.tvCourse).performClick();
		// The course click starts CourseList for a result, and the test builds that activity on
		// the same request intent.
		Intent request = shadowOf(card).getNextStartedActivityForResult().intent;
		CourseList list = Robolectric.buildActivity(CourseList.class, request).setup().get();
		// Waits until the list shows "Lake Side", so the back key reaches a loaded list.
		waitFor(list.findViewById(R.id.lvList), "Lake Side");
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(list.isFinishing());
		// The result CourseList set on back is delivered to the card, and the card must keep its
		// current course name.
		shadowOf(card).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("Lake Side", text(card, R.id.tvCourse));
		// Back on a saved round saves it before finishing, so the row must still hold the original
		// cl and par 72.
		card.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idleUntil(card::isFinishing);
		assertEquals(cl + "|2020.01.01|A|B|C|72", row(card, gi));
	}

	@Test
	public void backChecksAndSavesASavedRoundBeforeTheScreenCloses() {
		long cl = insertCourse(RuntimeEnvironment.getApplication(), "Alpha");
		long gi = insertRound((int) cl, 72);
		MakeCard card = start((int) gi);
		((TextView) card.findViewById(R.id.etDate)).setText("");
		back(card);
		assertEquals("날짜정보를 선택하셔야 합니다.", notice());
		((TextView) card.findViewById(R.id.etDate)).setText("2020.02.02");
		back(card);
		// The second back does not close the screen at once. The card finishes only after queued
		// work has run, and the row then carries the new date.
		assertFalse(card.isFinishing());
		idleUntil(card::isFinishing);
		assertEquals(cl + "|2020.02.02|A|B|C|72", row(card, gi));
	}

	static void back(MakeCard card) {
		// Sends a full back press, down and then up, through dispatchKeyEvent as the framework
		// would deliver it.
		card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void menuClearsTheFormOrDeletesTheRoundAndItsHoles() {
		long cl = insertCourse(RuntimeEnvironment.getApplication(), "Alpha");
		long gi = insertRound((int) cl, 73);
		// A second round with its own 18 holes proves that deleting one round leaves the other
		// round's holes in place.
		long kept = insertRound((int) cl, 72);
		MakeCard card = start((int) gi);
		// menuItem1 empties the date, course and partner fields and resets par to 72.
		menu(card, R.id.menuItem1, "새로작성");
		assertEquals("", text(card, R.id.etDate) + text(card, R.id.tvCourse) + text(card, R.id.etPartner1));
		assertTrue(((RadioButton) card.findViewById(R.id.rdPar72)).isChecked());
		((TextView) card.findViewById(R.id.etDate)).setText("2021.05.05");
		pickCourse(card, "Bravo");
		card.findViewById(R.id.imgFront).performClick();
		// After the form is cleared, the front image inserts a new round instead of overwriting
		// gi, and gi keeps its old values.
		assertNotEquals(gi, next(card, RecordCard.class).getIntExtra("GiSrno", 0));
		assertEquals(cl + "|2020.01.01|A|B|C|73", row(card, gi));

		card = start((int) gi);
		// menuItem2 deletes the GolfInfo row and all its RecordCard holes and clears the form. The
		// other round still has all 18 holes.
		menu(card, R.id.menuItem2, "삭제");
		assertEquals("삭제되었습니다. ", notice());
		assertEquals("", text(card, R.id.etDate));
		assertEquals("0", query(card, "Select count(*) From GolfInfo Where gi_srno = " + gi));
		assertEquals("0", query(card, "Select count(*) From RecordCard Where gi_srno = " + gi));
		assertEquals("18", query(card, "Select count(*) From RecordCard Where gi_srno = " + kept));
	}

	static MakeCard start(int giSrno) {
		// setup() runs create, start and resume, so the views and the options menu exist before
		// the test uses them.
		return Robolectric.buildActivity(MakeCard.class, new Intent().putExtra("GiSrno", giSrno)).setup().get();
	}

	static long insertRound(int cl, int par) {
		HKGolfDb db = new HKGolfDb(RuntimeEnvironment.getApplication());
		db.open();
		// The id that GI_inputDb returns is used as gi_srno. One RC_inputInitDb call per hole
		// creates holes 1 to 18.
		long gi = db.GI_inputDb(cl, "2020.01.01", "A", "B", "C", par);
		for (int hole = 1; hole <= 18; hole++) {
			db.RC_inputInitDb((int) gi, hole);
		}
		db.close();
		return gi;
	}

	static long pickCourse(MakeCard card, String name) {
		long cl = insertCourse(card, name);
		card.findViewById(R.id.tvCourse).performClick();
		// The captured request is answered with RESULT_OK, cl_srno and cl_name in the form
		// CourseList returns them.
		Intent request = shadowOf(card).getNextStartedActivityForResult().intent;
		shadowOf(card).receiveResult(request, Activity.RESULT_OK,
				new Intent().putExtra("cl_srno", (int) cl).putExtra("cl_name", name));
		return cl;
	}

	static String row(Context context, long gi) {
		// SQLite's || joins the columns with '|', so a row such as 5|2020.01.01|A|B|C|72 compares
		// as a single string.
		return query(context, "Select cl_srno||'|'||gi_date||'|'||gi_partner1||'|'||gi_partner2||'|'||gi_partner3"
				+ "||'|'||gi_score From GolfInfo Where gi_srno = " + gi);
	}

	static Intent next(MakeCard card, Class<?> expected) {
		// Waits until the card is finishing, then lets HKGolfAppTest.next return the started
		// intent, checked against the expected class.
		idleUntil(card::isFinishing);
		return HKGolfAppTest.next(card, expected);
	}

	static void menu(MakeCard card, int id, String title) {
		MenuItem item = shadowOf(card).getOptionsMenu().findItem(id);
		// Checking the title makes a menu id that maps to a different item fail here.
		// onOptionsItemSelected must also report the item as handled.
		assertEquals(title, item.getTitle().toString());
		assertTrue(card.onOptionsItemSelected(item));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
