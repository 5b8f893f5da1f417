/*
 * Robolectric tests of the CourseList screen, the CourseListDialog that shares its list layout,
 * and the pick flow started from MakeCard's course field. Courses are inserted straight into
 * HKGolfDb or added through the screen's add dialog. Because each screen loads its rows in the
 * background, waitFor polls the shown names until they match. The tests cover sorting, adding,
 * refusing empty and duplicate names, deleting only unused courses, handing the pick back, and the
 * rule that a reload changes the adapter only on the UI thread.
 */
package kr.co.taldezo.hkgolf;

import static kr.co.taldezo.hkgolf.HKGolfAppTest.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kr.co.taldezo.hkgolf.util.HKGolfDb;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CourseListTest {

	@Test
	public void listsAddsAndHandsThePickToMakeCard() {
		MakeCard makeCard = Robolectric.buildActivity(MakeCard.class,
				new Intent().putExtra("GiSrno", -1)).setup().get();
		makeCard.findViewById(R.id.tvCourse).performClick();
		// Tapping the course field must ask CourseList for a result with request code 1. The test
		// starts CourseList with that same intent, so its result can be fed back to MakeCard.
		ShadowActivity.IntentForResult request = shadowOf(makeCard).getNextStartedActivityForResult();
		assertEquals(CourseList.class.getName(), request.intent.getComponent().getClassName());
		assertEquals(1, request.requestCode);

		long bravo = insertCourse(makeCard, "Bravo");
		insertCourse(makeCard, "Charlie");
		CourseList list = Robolectric.buildActivity(CourseList.class, request.intent).setup().get();
		ListView lv = list.findViewById(R.id.lvList);
		waitFor(lv, "Bravo", "Charlie");
		add(list, "Alpha");
		// The list comes back sorted by name, so Alpha, which was added last, is shown first.
		waitFor(lv, "Alpha", "Bravo", "Charlie");

		// Position 1 is Bravo; clicking it must finish the list with RESULT_OK and carry Bravo's
		// cl_srno and cl_name.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		assertTrue(list.isFinishing());
		Intent result = shadowOf(list).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals(bravo, result.getIntExtra("cl_srno", 0));
		assertEquals("Bravo", result.getStringExtra("cl_name"));
		// Feeding that result back to MakeCard must put the chosen name in its course field.
		shadowOf(makeCard).receiveResult(request.intent, Activity.RESULT_OK, result);
		assertEquals("Bravo", ((TextView) makeCard.findViewById(R.id.tvCourse)).getText().toString());
	}

	@Test
	public void refusesEmptyAndDuplicateNames() {
		CourseList list = Robolectric.buildActivity(CourseList.class).setup().get();
		ListView lv = list.findViewById(R.id.lvList);
		// With no courses stored, the screen shows its own prompt once the first load ends.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("골프장 코스명을 등록해 주세요.", notice());

		add(list, "");
		assertEquals("골프장 코스명을 입력하셔야 합니다.", notice());
		// The apostrophe makes sure that a name containing a quote can be stored, shown and
		// compared as a duplicate.
		add(list, "O'Neil");
		waitFor(lv, "O'Neil");
		add(list, "O'Neil");
		assertEquals("이미 등록되어 있는 코스명 입니다.", notice());
		waitFor(lv, "O'Neil");
		// Only one row exists after the duplicate is refused.
		assertEquals("1", query(list, "Select count(*) From CourseList"));
	}

	@Test
	public void dialogListsCoursesAndKeepsThePick() {
		Activity activity = Robolectric.buildActivity(MakeCard.class).setup().get();
		long bravo = insertCourse(activity, "Bravo");
		insertCourse(activity, "Alpha");
		CourseListDialog dialog = new CourseListDialog(activity);
		dialog.show();
		ListView lv = dialog.findViewById(R.id.lvList);
		waitFor(lv, "Alpha", "Bravo");
		// The click must close the dialog and keep the pick for getCourseName and getCourseSrno.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		assertFalse(dialog.isShowing());
		assertEquals("Bravo", dialog.getCourseName());
		assertEquals(bravo, dialog.getCourseSrno());
	}

	@Test
	public void deletesOnlyACourseNoRoundUses() {
		Context app = RuntimeEnvironment.getApplication();
		insertCourse(app, "Alpha");
		long used = insertCourse(app, "Bravo");
		HKGolfDb db = new HKGolfDb(app);
		db.open();
		// A round that refers to Bravo by its cl_srno must block Bravo's deletion.
		db.GI_inputDb((int) used, "2020.01.01", "", "", "", 72);
		db.close();

		CourseList list = Robolectric.buildActivity(CourseList.class).setup().get();
		ListView lv = list.findViewById(R.id.lvList);
		waitFor(lv, "Alpha", "Bravo");
		// Row 1 is Bravo, the course in use; row 0 is Alpha, which no round uses.
		lv.getChildAt(1).findViewById(R.id.imgDelete).performClick();
		assertEquals("사용중인 코스명 입니다. 삭제하실수 없습니다.", notice());
		lv.getChildAt(0).findViewById(R.id.imgDelete).performClick();
		waitFor(lv, "Bravo");
		assertEquals("0", query(app, "Select count(*) From CourseList Where cl_name = 'Alpha'"));
		assertEquals("1", query(app, "Select count(*) From CourseList Where cl_srno = " + used));
	}

	@Test
	public void listAndDialogTakeReloadedRowsOnTheUiThread() {
		Context app = RuntimeEnvironment.getApplication();
		insertCourse(app, "Alpha");
		CourseList list = Robolectric.buildActivity(CourseList.class).setup().get();
		ListView lv = list.findViewById(R.id.lvList);
		waitFor(lv, "Alpha");
		insertCourse(app, "Bravo");
		// A course inserted after the first load appears only after a reload, and for both the
		// screen and the dialog the reload must reach the adapter on the UI thread.
		HKGolfAppTest.reloadLeavesTheShownRows(lv, list::RunThreadData);
		waitFor(lv, "Alpha", "Bravo");

		CourseListDialog dialog = new CourseListDialog(list);
		dialog.show();
		ListView dlv = dialog.findViewById(R.id.lvList);
		waitFor(dlv, "Alpha", "Bravo");
		insertCourse(app, "Charlie");
		HKGolfAppTest.reloadLeavesTheShownRows(dlv, dialog::RunThreadData);
		waitFor(dlv, "Alpha", "Bravo", "Charlie");
	}

	/**
	 * Returns the id that CL_inputDb gives back, which the tests compare with cl_srno.
	 */
	static long insertCourse(Context context, String name) {
		HKGolfDb db = new HKGolfDb(context);
		db.open();
		long id = db.CL_inputDb(name);
		db.close();
		return id;
	}

	/**
	 * Reads column 0 of the current row, so it suits single-value queries such as count(*); no
	 * move call is made, so it relies on CL_queryDb returning a cursor already on its first row.
	 */
	static String query(Context context, String sql) {
		HKGolfDb db = new HKGolfDb(context);
		db.open();
		Cursor c = db.CL_queryDb(sql);
		String n = c.getString(0);
		c.close();
		db.close();
		return n;
	}

	/**
	 * Opens the add dialog, checks the label on its positive button, enters the name and confirms;
	 * idling then lets any notice or reload that follows be posted.
	 */
	static void add(CourseList list, String name) {
		list.findViewById(R.id.imgRegist).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.etCourseName)).setText(name);
		assertEquals("등록", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String notice() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Reads the names from the list's child views, so only rows that are laid out count.
	 */
	static List<String> names(ListView lv) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			names.add(((TextView) lv.getChildAt(i).findViewById(R.id.tvCourseName)).getText().toString());
		}
		return names;
	}

	static void waitFor(ListView lv, String... expected) {
		// Polls because the rows arrive from a background load rather than at once.
		idleUntil(() -> names(lv).equals(Arrays.asList(expected)));
		assertEquals(Arrays.asList(expected), names(lv));
	}
}
