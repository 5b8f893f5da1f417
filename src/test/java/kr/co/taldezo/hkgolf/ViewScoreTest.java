/*
 * Robolectric tests of the single-round score screen, plus helpers the card and memo tests share.
 * seed stores two rounds, and extras builds the launch intent. sent drives the send menu and
 * parses the written HTML report. The first round carries the figures under test; the second feeds
 * only the all-round columns.
 */
package kr.co.taldezo.hkgolf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kr.co.taldezo.hkgolf.util.HKGolfDb;
import kr.co.taldezo.hkgolf.util.Util;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewScoreTest {

	static int seed() {
		HKGolfDb db = ViewListTest.db();
		db.CL_inputDb("Sky Hill");
		int gi = ViewListTest.round(db, 1, "2023.05.01", new String[][] {
				{"1", "o", "o", "minus", "2", "0"}, {"2", "x", "x", "o", "1", "0"},
				{"3", "minus", "o", "minus", "3", "1"}, {"4", "o", "x", "x", "2", "2"},
				{"10", null, "o", "minus", "1", "-1"}}, "Kim", "Lee", "");
		ViewListTest.round(db, 1, "2023.04.01", new String[][] {
				{"1", "o", "x", "x", "3", "3"}, {"2", "x", "o", "minus", "1", "0"}}, "", "", "");
		db.close();
		return gi;
	}

	static Intent extras(Class<?> c, int gi, String partner, String info) {
		return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("GiSrno", gi)
				.putExtra("GiPartner", partner).putExtra("GiInfo", info).putExtra("GiScore", "72");
	}

	static ViewScore start() {
		int gi = seed();
		return Robolectric.buildActivity(ViewScore.class,
				extras(ViewScore.class, gi, "Kim,Lee", "2023.05.01 Sky Hill")).setup().get();
	}

	/** Sends through menu 보내기 and returns the report's table cells joined by '|'. */
	static String sent(Activity a, String day) throws Exception {
		shadowOf(a).clickMenuItem(R.id.menuItem7);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		File file = new File(Util.getGolfFolder(a), "HKGolf_" + day + ".html");
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// Matches only cells whose text holds no tags, so a cell with markup is dropped; each
		// found cell is prefixed with '|' and one more closes the string.
		Matcher m = Pattern.compile(">([^<>]*)</td>").matcher(Files.readString(file.toPath()));
		StringBuilder sb = new StringBuilder();
		while (m.find()) sb.append('|').append(m.group(1));
		return sb.append('|').toString();
	}

	static String ex(Intent i) {
		return i.getIntExtra("GiSrno", 0) + "|" + i.getStringExtra("GiPartner") + "|"
				+ i.getStringExtra("GiInfo") + "|" + i.getStringExtra("GiScore");
	}

	@Test
	public void showsRoundAndAllRoundFiguresAndOpensTheOtherScreens() {
		ViewScore a = start();
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] {R.id.tvFh, R.id.tvA_Fh, R.id.tvGh, R.id.tvA_Gh, R.id.tvPs, R.id.tvA_Ps,
				R.id.tvPt, R.id.tvA_Pt, R.id.tvAPt, R.id.tvA_APt, R.id.tvGAPt, R.id.tvA_GAPt, R.id.tv3Pt,
				R.id.tvA_3Pt, R.id.tvBt, R.id.tvA_Bt, R.id.tvOt, R.id.tvA_Ot, R.id.tvPrate, R.id.tvA_Prate,
				R.id.tvScore, R.id.tvA_Score})
			sb.append(((TextView) a.findViewById(id)).getText()).append('|');
		// From seed: column 1 of round one has o, x, o and minus, so two o out of three o/x gives
		// 66.7%. Putts in column 4 are 2+1+3+2+1 = 9, and 9/5 = 1.80; adding round two's 3 and 1
		// gives 13/7 = 1.86 per hole and 6.5 per round. Column 5 sums to 2 over, 74, against round
		// two's 3 over, 75, so the average is 74.5.
		assertEquals("66.7%|60.0%|60.0%|57.1%|50.0%|33.3%|9|6.5|1.80|1.86|2.00|1.75|1|1.0|1|0.5|2|2.5|"
				+ "60.0%|57.1%|74|74.5|", sb.toString());

		a.findViewById(R.id.imgCard).performClick();
		// GiSrno 1 is the first round inserted into the fresh database.
		assertEquals("1|Kim,Lee|2023.05.01 Sky Hill|72", ex(HKGolfAppTest.next(a, ViewCard.class)));
		a.findViewById(R.id.imgMemo).performClick();
		assertEquals("1|Kim,Lee|2023.05.01 Sky Hill|72", ex(HKGolfAppTest.next(a, ViewMemo.class)));
		shadowOf(a).clickMenuItem(R.id.menuItem3);
		assertEquals(1, HKGolfAppTest.next(a, MakeCard.class).getIntExtra("GiSrno", 0));
		shadowOf(a).clickMenuItem(R.id.menuItem4);
		Intent i = HKGolfAppTest.next(a, RecordCard.class);
		assertEquals("1|Kim,Lee|Front", i.getIntExtra("GiSrno", 0) + "|" + i.getStringExtra("GiPartner")
				+ "|" + i.getStringExtra("CardType"));
	}

	@Test
	public void sendWritesTheReportOfFiguresAndHolesAndOffersIt() throws Exception {
		String html = sent(start(), "20230501");
		assertTrue(html.contains("|2023.05.01|코스|Sky Hill|동반자|Kim|Lee|&nbsp;|"));
		assertTrue(html.contains("|페어웨이 안착률(%)|66.7%|60.0%|그린 적중률(%)|60.0%|57.1%|리커버리율(%)|50.0%"
				+ "|33.3%|퍼팅수|9|6.5|평균 퍼팅수|1.80|1.86|GIR 평균 퍼팅수|2.00|1.75|3-Putting 수|1|1.0"
				+ "|파세이브율(%)|60.0%|57.1%|버디수|1|0.5|총 오버타수|2|2.5|점수|74|74.5|"));
		// Hole 1's seeded o, o and minus are expected as O, O and -.
		assertTrue(html.contains("|1H|O|O|-|2|0|3|39|2H|X|X|O|1|0|"));
		// Hole 10 is labelled 1H in the back table, and its null first column gives an empty cell;
		// no literal null may appear anywhere.
		assertTrue(html.contains("|1H||O|-|1|-1|-1|35|"));
		assertTrue(html.contains("||2|74|"));
		assertFalse(html.contains("null"));
	}
}
