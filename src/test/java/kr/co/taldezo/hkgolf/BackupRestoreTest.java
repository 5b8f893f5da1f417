/*
 * Robolectric tests of the main screen's backup and restore menu items, judged by the alert
 * messages they show and the gi_date values left in GolfInfo. The first test backs up one round
 * into a file named after today's date, replaces that round with another, and restores the file to
 * get the first round back. The second test gives restore an empty name, a missing file and a
 * folder, and checks that the stored round survives each case. The restore, message and dates
 * helpers are shared by both tests.
 */
package kr.co.taldezo.hkgolf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import java.io.File;
import kr.co.taldezo.hkgolf.util.HKGolfDb;
import kr.co.taldezo.hkgolf.util.Util;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

	@Test
	public void backupThenRestoreBringsTheRoundsBack() {
		HKGolfApp app = Robolectric.buildActivity(HKGolfApp.class).setup().get();
		HKGolfDb db = new HKGolfDb(app).open();
		db.GI_inputDb(1, "2024.05.01", "", "", "", 72);
		db.close();
		shadowOf(app).clickMenuItem(R.id.menuItem5);
		String dir = Util.getGolfFolder(app);
		// The backup file name carries today's date as yyyyMMdd, so the expected name is built the
		// same way.
		String name = "HKGolf_" + Util.GetDateTime(System.currentTimeMillis(), "yyyyMMdd") + ".db";
		assertEquals("데이타 백업이 완료되었습니다. 경로[" + dir + "] 에서 찾을 수 있습니다.", message());
		assertTrue(new File(dir, name).exists());

		db = new HKGolfDb(app).open();
		db.GI_deleteDbAll();
		db.GI_inputDb(2, "2024.06.01", "", "", "", 72);
		db.close();
		assertEquals("2024.06.01", dates(app));
		assertEquals("데이타가 복구 되었습니다.", restore(app, name));
		assertEquals("2024.05.01", dates(app));
	}

	@Test
	public void restoreRefusesEmptyMissingAndUnreadableFilesAndKeepsTheData() {
		HKGolfApp app = Robolectric.buildActivity(HKGolfApp.class).setup().get();
		HKGolfDb db = new HKGolfDb(app).open();
		db.GI_inputDb(1, "2024.05.01", "", "", "", 72);
		db.close();
		assertEquals("파일명을 입력하셔야 합니다.", restore(app, ""));
		assertEquals("데이타 복구중 오류가 발생했습니다.경로[" + Util.getGolfFolder(app)
				+ "/none.db] 에서 찾을수 없습니다.", restore(app, "none.db"));
		// A directory with a .db name exists, so restore gets past the not-found case and fails on
		// reading it, giving the shorter message.
		assertTrue(new File(Util.getGolfFolder(app), "folder.db").mkdirs());
		assertEquals("데이타 복구중 오류가 발생했습니다.", restore(app, "folder.db"));
		assertEquals("2024.05.01", dates(app));
	}

	static String restore(HKGolfApp app, String name) {
		shadowOf(app).clickMenuItem(R.id.menuItem6);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText etName = dialog.findViewById(R.id.etCourseName);
		// The restore dialog opens with the default file name already filled in.
		assertEquals("HKGolf.db", etName.getText().toString());
		etName.setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return message();
	}

	static String message() {
		// Idling the main looper lets the menu action post its result dialog before the message is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static String dates(HKGolfApp app) {
		HKGolfDb db = new HKGolfDb(app).open();
		Cursor cursor = db.GI_queryDb("Select gi_date From GolfInfo");
		String dates = "";
		// Joins every gi_date in cursor order; the loop does not move to the first row, so it
		// relies on GI_queryDb returning a cursor already positioned there.
		for (; !cursor.isAfterLast(); cursor.moveToNext()) dates += cursor.getString(0);
		cursor.close();
		db.close();
		return dates;
	}
}
