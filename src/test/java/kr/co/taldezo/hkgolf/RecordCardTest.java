/*
 * Robolectric tests for RecordCard, the per-hole score card of one round, which shows nine holes
 * at a time with a footer row at list position 9. start opens the card with GiSrno, GiPartner and
 * CardType, then waits until the MyWaitDialog closes. pick opens a cell's choice dialog and clicks
 * one image. hole reads the stored RecordCard columns back and checks the par-save icon in the
 * row. round() inserts a course and a round on 2024.05.01 with par 72, and RecordMemoTest reuses
 * it.
 */
package kr.co.taldezo.hkgolf;

import static kr.co.taldezo.hkgolf.HKGolfAppTest.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import kr.co.taldezo.hkgolf.util.HKGolfDb;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RecordCardTest {

	@Test
	public void makesHoleRowsOnceAndShowsEachHalf() {
		int srno = round();
		// Front shows holes 1 to 9 and Back shows holes 10 to 18. Opening both must create the 18
		// hole rows only once.
		half(start(srno, "Front"), "FRONT 9", 1);
		RecordCard back = start(srno, "Back");
		half(back, "BACK 9", 10);
		HKGolfDb db = new HKGolfDb(RuntimeEnvironment.getApplication()).open();
		Cursor rows = db.RC_queryDb("select rc_hole from RecordCard");
		assertEquals(18, rows.getCount());
		rows.close();
		db.close();
		// The back image in the footer switches to the other half and shows the wait dialog again.
		footer(back, R.id.imgBack).performClick();
		loaded();
		half(back, "FRONT 9", 1);
		// Reloading through RunThreadData must still show the front nine.
		HKGolfAppTest.reloadLeavesTheShownRows(back.findViewById(R.id.lvList), back::RunThreadData);
		half(back, "FRONT 9", 1);
	}

	@Test
	public void eachPickIsStoredForItsHoleAndParSaveFollowsGreenAndScore() {
		int srno = round();
		// Row 2 of the back card is hole 12.
		View row = row(start(srno, "Back"), 2);
		pick(row, R.id.imgFh, R.id.imgView1);
		assertEquals("3H Fairway Hit", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
		pick(row, R.id.imgPus, R.id.imgView3);
		pick(row, R.id.imgGh, R.id.imgView2);
		// Values are checked in the order fh, gh, ph, pus, score. No score has been picked yet, so
		// ph is empty, score is null and the icon is num_ps.
		hole(srno, 12, row, "o", "x", "", "2", null);
		pick(row, R.id.imgScore, R.id.imgView3);
		// With the green missed, score choice 3 stores 0 and ph becomes "o". Choice 4 then stores
		// 1 and ph becomes "x".
		hole(srno, 12, row, "o", "x", "o", "2", "0");
		pick(row, R.id.imgScore, R.id.imgView4);
		hole(srno, 12, row, "o", "x", "x", "2", "1");
		pick(row, R.id.imgGh, R.id.imgView1);
		pick(row, R.id.imgScore, R.id.imgView2);
		// With the green hit, score choice 2 stores -1 and ph becomes "minus".
		hole(srno, 12, row, "o", "o", "minus", "2", "-1");
		pick(row, R.id.imgGh, R.id.imgView2);
		pick(row, R.id.imgScore, R.id.imgClose);
		// Setting the green back to missed recomputes ph as "o" from the kept score of -1.
		// imgClose stores no score.
		hole(srno, 12, row, "o", "x", "o", "2", "-1");
		row.findViewById(R.id.imgScore).performClick();
		// Backing out of the score dialog also leaves every stored value unchanged.
		ShadowDialog.getLatestDialog().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		hole(srno, 12, row, "o", "x", "o", "2", "-1");
		// Hole 3 holds only nulls, so every pick went to hole 12 alone. A null row skips the icon
		// check.
		hole(srno, 3, null, null, null, null, null, null);
	}

	@Test
	public void menuOpensRoundStatisticsMemoImageOpensMemoAndBackAsks() {
		int srno = round();
		RecordCard card = start(srno, "Front");
		// menuItem8 starts ViewScore with GiInfo set to the date and course name, and GiScore set
		// to the par as a string.
		shadowOf(card).clickMenuItem(R.id.menuItem8);
		Intent stat = HKGolfAppTest.next(card, ViewScore.class);
		assertEquals(srno, stat.getIntExtra("GiSrno", 0));
		assertEquals("Kim,Lee", stat.getStringExtra("GiPartner"));
		assertEquals("2024.05.01 Lakeside", stat.getStringExtra("GiInfo"));
		assertEquals("72", stat.getStringExtra("GiScore"));
		footer(card, R.id.imgMemo).performClick();
		Intent memo = HKGolfAppTest.next(card, RecordMemo.class);
		assertEquals(srno, memo.getIntExtra("GiSrno", 0));
		assertEquals("Kim,Lee", memo.getStringExtra("GiPartner"));
		// Back asks for confirmation, and only the positive button finishes the card.
		card.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("카드작성을 종료하시겠습니까?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(card.isFinishing());
	}

	static int round() {
		HKGolfDb db = new HKGolfDb(RuntimeEnvironment.getApplication()).open();
		// CL_inputDb's id becomes the course of the new round. Partner 3 is empty.
		int srno = (int) db.GI_inputDb((int) db.CL_inputDb("Lakeside"), "2024.05.01", "Kim", "Lee", "", 72);
		db.close();
		return srno;
	}

	static RecordCard start(int srno, String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordCard.class).putExtra("GiSrno", srno)
				.putExtra("GiPartner", "Kim,Lee").putExtra("CardType", type);
		RecordCard card = Robolectric.buildActivity(RecordCard.class, intent).setup().get();
		loaded();
		return card;
	}

	static void loaded() {
		Dialog wait = ShadowDialog.getLatestDialog();
		// The latest dialog must be the wait dialog. Otherwise the wait below could finish on some
		// unrelated dialog.
		assertTrue(wait instanceof MyWaitDialog);
		idleUntil(() -> !wait.isShowing());
	}

	static View footer(RecordCard card, int id) {
		ListView list = card.findViewById(R.id.lvList);
		// The footer at position 9 is built directly through the adapter instead of being read
		// from the laid-out children.
		return list.getAdapter().getView(9, null, list).findViewById(id);
	}

	static View row(RecordCard card, int pos) {
		ListView list = card.findViewById(R.id.lvList);
		// getChildAt counts laid-out children, which match list positions only while the list is
		// scrolled to the top.
		return list.getChildAt(pos);
	}

	static void half(RecordCard card, String title, int first) {
		assertEquals(title, ((TextView) card.findViewById(R.id.tvCHole)).getText().toString());
		ListView list = card.findViewById(R.id.lvList);
		// 9 hole rows plus the footer.
		assertEquals(10, list.getCount());
		// strValue[0] of each item holds its hole number, so the front half counts up from 1 and
		// the back half from 10.
		for (int i = 0; i < 9; i++)
			assertEquals(String.valueOf(first + i), ((RecordCard.ListItem) list.getItemAtPosition(i)).strValue[0]);
	}

	static void pick(View row, int cell, int choice) {
		row.findViewById(cell).performClick();
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		// Idles so that the work queued by the click has run before the database is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void hole(int srno, int hole, View row, String... values) {
		HKGolfDb db = new HKGolfDb(RuntimeEnvironment.getApplication()).open();
		Cursor c = db.RC_fetchDb(srno, hole);
		// Cursor columns 2 to 6 are fh, gh, ph, pus and score, matching values[0] to values[4].
		for (int i = 0; i < 5; i++) assertEquals(values[i], c.getString(i + 2));
		c.close();
		db.close();
		if (row != null) {
			// The icon follows ph: num_o for "o", num_x for "x", num_minus for "minus", and num_ps
			// for anything else, including an empty value or null.
			int ps = "o".equals(values[2]) ? R.drawable.num_o : "x".equals(values[2]) ? R.drawable.num_x
					: "minus".equals(values[2]) ? R.drawable.num_minus : R.drawable.num_ps;
			assertEquals(ps, shadowOf(((ImageView) row.findViewById(R.id.imgPs)).getDrawable()).getCreatedFromResId());
		}
	}
}
