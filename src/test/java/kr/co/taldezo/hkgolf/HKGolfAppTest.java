/*
 * Robolectric tests of the HKGolfApp start screen, plus two polling helpers that the other test
 * classes reuse. The first test follows start-up: the app starts SplashMain for a result, and the
 * splash finishes with RESULT_OK. Handing that result back must store the Certification flag and
 * leave the GolfInfo, RecordCard and CourseList tables in HKGolf.db. The other tests check that
 * each menu image starts its screen and that a negative answer to the exit question keeps the app
 * open.
 */
package kr.co.taldezo.hkgolf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import kr.co.taldezo.hkgolf.util.HKGolfDb;
import kr.co.taldezo.hkgolf.util.Util;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HKGolfAppTest {

	@Test
	public void startsSplashStoresCertificationAndCreatesTables() {
		HKGolfApp app = Robolectric.buildActivity(HKGolfApp.class).setup().get();
		ShadowActivity.IntentForResult splash = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(SplashMain.class.getName(), splash.intent.getComponent().getClassName());
		assertEquals(1, splash.requestCode);

		SplashMain splashMain = Robolectric.buildActivity(SplashMain.class, splash.intent).setup().get();
		// 2400 ms of looper time is not enough for the splash to finish, but another 200 ms is,
		// which pins its delay between 2.4 and 2.6 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
		assertFalse(splashMain.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(splashMain.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(splashMain).getResultCode());

		shadowOf(app).receiveResult(splash.intent, Activity.RESULT_OK, new Intent());
		assertEquals("OK", app.getSharedPreferences("kr.co.taldezo.hkgolf", Activity.MODE_PRIVATE)
				.getString("Certification", null));

		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("HKGolf.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("select name from sqlite_master where type = 'table' and name in "
				+ "('GolfInfo', 'RecordCard', 'CourseList')", null);
		assertEquals(3, cursor.getCount());
		cursor.close();
		db.close();
	}

	@Test
	public void menuImagesOpenTheirScreens() {
		HKGolfApp app = Robolectric.buildActivity(HKGolfApp.class).setup().get();
		// Takes the splash start off the queue, so next() then reads only the activities the
		// images start.
		shadowOf(app).getNextStartedActivity();

		app.findViewById(R.id.imgMake).performClick();
		// Before any round exists, the make image passes GiSrno -1.
		assertEquals(-1, next(app, MakeCard.class).getIntExtra("GiSrno", 0));

		HKGolfDb db = new HKGolfDb(app);
		db.open();
		String strToday = Util.GetDateTime(System.currentTimeMillis(), "yyyy.MM.dd");
		db.GI_inputDb(1, strToday, "", "", "", 72);
		long newest = db.GI_inputDb(1, strToday, "", "", "", 72);
		db.GI_inputDb(1, "2020.01.01", "", "", "", 72);
		db.close();
		app.findViewById(R.id.imgMake).performClick();
		// With rounds dated today, the make image passes the id of the newest of them rather than
		// that of the 2020 row inserted after it.
		assertEquals(newest, next(app, MakeCard.class).getIntExtra("GiSrno", 0));

		app.findViewById(R.id.imgView).performClick();
		next(app, ViewList.class);
		app.findViewById(R.id.imgStatistic).performClick();
		next(app, StatisticMain.class);
		app.findViewById(R.id.imgBook).performClick();
		assertEquals("BOOK", next(app, GolfBook.class).getStringExtra("DataType"));
	}

	@Test
	public void backAsksAndNoKeepsTheAppOpen() {
		HKGolfApp app = Robolectric.buildActivity(HKGolfApp.class).setup().get();
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("효권 골프샷을 종료하시겠습니까?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(app.isFinishing());
	}

	/** Idles the main looper, giving the screens' own threads time, until done holds. */
	static void idleUntil(BooleanSupplier done) {
		// Runs up to 100 rounds of a real 50 ms sleep, which gives background threads time, and
		// 100 ms of looper time, which runs what they posted; that comes to about 5 seconds of
		// wall time at most.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			try { Thread.sleep(50); } catch (InterruptedException e) { }
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Fails the test if the condition still does not hold after the last round.
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Runs a screen's reload on its worker thread, as its "run" message does: until the UI thread
	 * takes the new rows, the adapter keeps the rows the list view was told of.
	 */
	static void reloadLeavesTheShownRows(ListView lv, Runnable runThreadData) {
		// Pending work is settled first, so the count and first item recorded next are those of
		// the current adapter.
		shadowOf(Looper.getMainLooper()).idle();
		Object first = lv.getItemAtPosition(0);
		int count = lv.getCount();
		runThreadData.run();
		// Waits up to 100 rounds of 20 ms for the worker to post something to the main looper,
		// which is deliberately not idled, so the posted update has not run yet.
		for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			try { Thread.sleep(20); } catch (InterruptedException e) { }
		}
		// Until that update runs, the adapter must still report the old count and first item, so
		// the adapter and the list view agree.
		assertEquals(count, lv.getAdapter().getCount());
		assertSame(first, lv.getItemAtPosition(0));
		// Idling then lets the update run. A reload that changes neither the count nor the first
		// item makes this wait fail.
		idleUntil(() -> lv.getCount() != count || lv.getItemAtPosition(0) != first);
	}

	/**
	 * Returns the next started activity after checking its class; with none started, the intent is
	 * null and the check throws NullPointerException.
	 */
	static Intent next(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
