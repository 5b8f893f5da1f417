/*
 * Robolectric tests of the card and memo screens for one stored round. Each test seeds HKGolfDb
 * through the ViewScoreTest and ViewListTest helpers and starts the activity with the four round
 * extras. It reads views back as joined strings and ends by checking the HTML report written
 * through the send menu.
 */
package kr.co.taldezo.hkgolf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.FileOutputStream;
import kr.co.taldezo.hkgolf.util.HKGolfDb;
import kr.co.taldezo.hkgolf.util.Util;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewCardMemoTest {

	/**
	 * Gives, for the five image views of a hole row, the names of the resources their drawables
	 * were created from, in the order of the five columns set per hole in seed.
	 */
	static String icons(View row) {
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] {R.id.imgFh, R.id.imgGh, R.id.imgPs, R.id.imgPus, R.id.imgScore})
			sb.append(row.getResources().getResourceEntryName(
					shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId())).append(' ');
		return sb.toString();
	}

	static String texts(View a, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids) sb.append(((TextView) a.findViewById(id)).getText()).append('|');
		return sb.toString();
	}

	@Test
	public void cardShowsEachHoleAndTheHalfAndTotalScores() throws Exception {
		int gi = ViewScoreTest.seed();
		ViewCard a = Robolectric.buildActivity(ViewCard.class,
				ViewScoreTest.extras(ViewCard.class, gi, "Kim,Lee", "2023.05.01 Sky Hill")).setup().get();
		ViewListTest.settle();
		LinearLayout front = a.findViewById(R.id.llFront), back = a.findViewById(R.id.llBack);
		assertEquals(9, front.getChildCount());
		assertEquals(9, back.getChildCount());
		// Hole 1 was seeded o, o, minus, 2, 0, which maps one to one onto these names; hole 5 has
		// only its blank record, so all five are score_space.
		assertEquals("score_o score_o score_minus score_2 score_0 ", icons(front.getChildAt(0)));
		assertEquals("score_o score_x score_x score_2 score_2 ", icons(front.getChildAt(3)));
		assertEquals("score_space score_space score_space score_space score_space ", icons(front.getChildAt(4)));
		assertEquals("score_space score_o score_minus score_1 score_m1 ", icons(back.getChildAt(0)));
		// Front: holes 1 to 4 give 0+0+1+2 = 3 over and 36+3 = 39; back: hole 10's -1 gives 35;
		// round: 2 over, so 74 against the par 72 stored by round().
		assertEquals("3|39|-1|35|2|74|", texts(a.getWindow().getDecorView(), R.id.tvFScore, R.id.tvFTotal,
				R.id.tvBScore, R.id.tvBTotal, R.id.tvScore, R.id.tvTotal));
		assertTrue(ViewScoreTest.sent(a, "20230501").contains("|동반자|Kim|Lee|&nbsp;|"));
	}

	@Test
	public void memoShowsTextAndPhotosAndOpensMemoImage() throws Exception {
		HKGolfDb db = ViewListTest.db();
		db.CL_inputDb("Sky Hill");
		int gi = ViewListTest.round(db, 1, "2023.06.01", new String[0][], "Kim", "", "");
		db.GI_updateMemoDb(gi, "Windy day", "/golf_memo1_0001.jpg", null);
		db.close();
		// A real 40 by 30 JPEG at the stored path gives the memo screen a file to decode; its
		// width of 40 tells it apart from the placeholder drawable.
		try (FileOutputStream out = new FileOutputStream(Util.getGolfFolder(RuntimeEnvironment.getApplication()) + "/golf_memo1_0001.jpg")) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ViewMemo a = Robolectric.buildActivity(ViewMemo.class,
				ViewScoreTest.extras(ViewMemo.class, gi, "Kim", "2023.06.01 Sky Hill")).setup().get();
		assertEquals("Windy day|", texts(a.getWindow().getDecorView(), R.id.etMemo));
		ImageView pic1 = a.findViewById(R.id.imgPic1), pic2 = a.findViewById(R.id.imgPic2);
		assertEquals(40, ((BitmapDrawable) pic1.getDrawable()).getBitmap().getWidth());
		assertEquals(R.drawable.photo, shadowOf(pic2.getDrawable()).getCreatedFromResId());

		pic2.performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		pic1.performClick();
		Intent i = HKGolfAppTest.next(a, MemoImage.class);
		// Source2 is expected as an empty string, not a missing extra: a null extra would
		// concatenate as "null".
		assertEquals("/golf_memo1_0001.jpg||1", i.getStringExtra("Source1") + "|" + i.getStringExtra("Source2")
				+ "|" + i.getStringExtra("ClickNo"));
		assertTrue(ViewScoreTest.sent(a, "20230601").contains("|2023.06.01|코스|Sky Hill|동반자|Kim|&nbsp;|&nbsp;|"));
	}
}
