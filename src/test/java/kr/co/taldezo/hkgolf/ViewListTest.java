/*
 * Robolectric tests of the round list. Static helpers seed rounds straight into HKGolfDb, start
 * ViewList, wait with settle until its wait dialog is gone, and read the list or search results
 * back as comma-joined text. round, db and settle are also called from the other test classes
 * here, so their behaviour is shared. Tests that seed close their database handle before the
 * activity starts.
 */
package kr.co.taldezo.hkgolf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.time.Duration;
import java.util.Calendar;
import kr.co.taldezo.hkgolf.util.HKGolfDb;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewListTest {

	/**
	 * Idles the main looper, then, while a MyWaitDialog still shows, advances the clock 100 ms and
	 * sleeps 10 ms of real time so background work can post back. After 100 passes it stops
	 * without error, leaving the caller's asserts to fail.
	 */
	static void settle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 100 && ShadowDialog.getShownDialogs().stream()
				.anyMatch(d -> d instanceof MyWaitDialog && d.isShowing()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	static int round(HKGolfDb db, int cl, String date, String[][] holes, String... p) {
		// p needs at least three entries or p[2] throws; the 72 stored here comes back as the
		// GiScore extra in the list test.
		int gi = (int) db.GI_inputDb(cl, date, p[0], p[1], p[2], 72);
		// Hole records for 1 to 18 exist only when holes is non-empty; a round with none shows an
		// empty score in the list.
		for (int h = 1; holes.length > 0 && h <= 18; h++) db.RC_inputInitDb(gi, h);
		// Each row is {hole number, value for column 1, column 2, ...}; a null leaves that column
		// as created.
		for (String[] v : holes)
			for (int c = 1; c < v.length; c++)
				if (v[c] != null) db.RC_updateOneDb(gi, Integer.parseInt(v[0]), c, v[c]);
		return gi;
	}

	/**
	 * One record for hole 1 with only column 5 set, so with par 72, score("3") lists as 75.
	 */
	static String[][] score(String s) { return new String[][] {{"1", null, null, null, null, s}}; }

	static HKGolfDb db() {
		Context c = RuntimeEnvironment.getApplication();
		return new HKGolfDb(c).open();
	}

	static String rows(ListView lv, int col) {
		StringBuilder sb = new StringBuilder();
		// Footer rows come after the data rows, so subtracting their count keeps only rounds.
		for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++)
			sb.append(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(col)).getText()).append(',');
		return sb.toString();
	}

	static void tap(ListView lv, int i) throws InterruptedException {
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		settle();
	}

	@Test
	public void listsNewestFirstFifteenAPageAndOpensViewScore() throws Exception {
		HKGolfDb db = db();
		db.CL_inputDb("Sky Hill");
		int newest = 0;
		for (int d = 1; d <= 16; d++)
			newest = round(db, 1, String.format("2023.01.%02d", d), d == 16 ? score("3") : new String[0][], "Kim", "", "Lee");
		db.close();

		ViewList a = Robolectric.buildActivity(ViewList.class).setup().get();
		settle();
		ListView lv = a.findViewById(R.id.lvList);
		assertEquals(1, lv.getFooterViewsCount());
		// Each date plus its comma is 11 characters, so the first 22 hold the two newest; the
		// first page is 15 rows, 01.16 down to 01.02.
		assertEquals("2023.01.16,2023.01.15,", rows(lv, R.id.tvViewDate).substring(0, 22));
		assertTrue(rows(lv, R.id.tvViewDate).endsWith("2023.01.02,"));
		assertTrue(rows(lv, R.id.tvViewScore).startsWith("75,,"));
		assertTrue(rows(lv, R.id.tvViewCourse).startsWith("Sky Hill,"));

		// Position 15 is the footer after the fifteen rows; tapping it loads the remaining round
		// and the footer goes away.
		tap(lv, 15);
		assertEquals(0, lv.getFooterViewsCount());
		assertTrue(rows(lv, R.id.tvViewDate).endsWith("2023.01.02,2023.01.01,"));
		assertTrue(rows(lv, R.id.tvViewNo).endsWith(",15,16,"));

		tap(lv, 0);
		Intent i = HKGolfAppTest.next(a, ViewScore.class);
		assertEquals(newest, i.getIntExtra("GiSrno", 0));
		// The empty middle partner is expected to be left out of GiPartner.
		assertEquals("Kim,Lee", i.getStringExtra("GiPartner"));
		assertEquals("2023.01.16 Sky Hill", i.getStringExtra("GiInfo"));
		assertEquals("72", i.getStringExtra("GiScore"));
		HKGolfAppTest.reloadLeavesTheShownRows(lv, a::RunThreadData);
	}

	@Test
	public void aFailedReadClosesTheWaitAndSaysSo() throws Exception {
		HKGolfDb db = db();
		// The round refers to course 9 while no course was added, and the read is expected to
		// fail.
		round(db, 9, "2023.01.01", new String[0][], "", "", "");
		db.close();
		Robolectric.buildActivity(ViewList.class).setup();
		settle();
		assertFalse(ShadowDialog.getLatestDialog() instanceof MyWaitDialog);
		assertEquals("데이타 조회중 오류가 발생했습니다.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void searchFiltersByYearCourseAndScore() throws Exception {
		int y = Calendar.getInstance().get(Calendar.YEAR);
		HKGolfDb db = db();
		db.CL_inputDb("Beta");
		db.CL_inputDb("Alpha");
		// Scores are 72 plus the one hole value: 75, 82 and 84; the first and third rounds use
		// course 2.
		round(db, 2, y + ".05.01", score("3"), "", "", "");
		round(db, 1, y + ".04.01", score("10"), "", "", "");
		round(db, 2, (y - 1) + ".05.01", score("12"), "", "", "");
		db.close();
		ViewList a = Robolectric.buildActivity(ViewList.class).setup().get();
		settle();
		ListView lv = a.findViewById(R.id.lvList);

		String d1 = y + ".05.01,", d2 = y + ".04.01,", d3 = (y - 1) + ".05.01,";
		assertEquals(d1 + d2, search(a, 1, 0, null, 0));
		assertEquals(d1 + d3, search(a, 0, 1, null, 0));
		assertEquals(d2 + d3, search(a, 0, 0, "80", R.id.imgUp));
		assertEquals(d1, search(a, 0, 0, null, R.id.imgDown));
		assertEquals("", search(a, 0, 0, "70", 0));
		assertEquals("작성된 카드가 없습니다.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	static String search(ViewList a, int year, int course, String score, int upDown) throws Exception {
		a.findViewById(R.id.imgSearch).performClick();
		// The first idle shows the dialog; the second lets the spinner selections be handled
		// before the score is typed.
		shadowOf(Looper.getMainLooper()).idle();
		ViewSearchDialog d = (ViewSearchDialog) ShadowDialog.getLatestDialog();
		((Spinner) d.findViewById(R.id.spYear)).setSelection(year);
		((Spinner) d.findViewById(R.id.spCourse)).setSelection(course);
		shadowOf(Looper.getMainLooper()).idle();
		if (score != null) ((TextView) d.findViewById(R.id.etScore)).setText(score);
		if (upDown != 0) d.findViewById(upDown).performClick();
		d.findViewById(R.id.imgCommit).performClick();
		settle();
		return rows(a.findViewById(R.id.lvList), R.id.tvViewDate);
	}

	@Test
	public void noRoundsSaysSoAndCloses() {
		saysNoRoundsAndCloses(Robolectric.buildActivity(ViewList.class).setup().get());
	}

	static void saysNoRoundsAndCloses(Activity a) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("입력하신 골프정보가 없습니다.", shadowOf(d).getMessage().toString());
		assertEquals("종료", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}
}
