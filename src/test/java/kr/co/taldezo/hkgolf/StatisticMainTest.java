/*
 * Robolectric tests for StatisticMain, which turns stored rounds into achartengine charts opened
 * in GraphicalActivity. start seeds two rounds, each described by five 18-character strings with
 * one character per hole. 나라CC on 2023.04.01 has par 72 and fh, gh and ph strings chosen by the
 * caller. 가산CC on 2023.05.01 has par 71. series clicks a button and reads the first series of the
 * chart serialized into the intent. draw runs GraphicalActivity, renders its view onto a 480x640
 * canvas and summarises the path and rect paints, the title and the drawn texts.
 */
package kr.co.taldezo.hkgolf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import java.util.Date;
import java.util.Locale;
import kr.co.taldezo.hkgolf.chart.HKBarChart;
import kr.co.taldezo.hkgolf.chart.HKLineChart;
import kr.co.taldezo.hkgolf.chart.HKTimeChart;
import kr.co.taldezo.hkgolf.chart.MoBarChart;
import kr.co.taldezo.hkgolf.chart.TimeBarChart;
import kr.co.taldezo.hkgolf.util.HKGolfDb;
import org.achartengine.GraphicalActivity;
import org.achartengine.chart.LineChart;
import org.achartengine.chart.XYChart;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticMainTest {

	// Per hole, the RC_updateOneDb types 1 to 5 (fh, gh, ph, pus, score); '.' stays empty, 'm' is "minus".
	private static void round(HKGolfDb db, long cl, String date, int par, String... cols) {
		// Partners are empty, and par is the last argument.
		long gi = db.GI_inputDb((int) cl, date, "", "", "", par);
		for (int h = 1; h <= 18; h++) {
			db.RC_inputInitDb((int) gi, h);
			for (int t = 0; t < 5; t++) {
				// Character h-1 of each string is the value for hole h.
				char c = cols[t].charAt(h - 1);
				if (c != '.') db.RC_updateOneDb(gi, h, t + 1, c == 'm' ? "minus" : String.valueOf(c));
			}
		}
	}

	private static StatisticMain start(String fh1, String gh1, String ph1) {
		HKGolfDb db = new HKGolfDb(RuntimeEnvironment.getApplication()).open();
		long gasan = db.CL_inputDb("가산CC"), nara = db.CL_inputDb("나라CC");
		// Putts are six 1s and twelve 2s, which is 30 over 18 holes, or 1.67. Scores are all 1, so
		// the total is 72+18=90.
		round(db, nara, "2023.04.01", 72, fh1, gh1, ph1, "111111222222222222", "111111111111111111");
		// Putts are all 2, an average of 2. Scores are five 2s, so the total is 71+10=81.
		round(db, gasan, "2023.05.01", 71, "oooooxxxxx........", "oooooooooxxxxxxxxx", ".........oooxxxxxx",
				"222222222222222222", "222220000000000000");
		db.close();
		return Robolectric.buildActivity(StatisticMain.class).setup().get();
	}

	private static XYSeries series(StatisticMain activity, int id, Class<?> chartClass) {
		activity.findViewById(id).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(GraphicalActivity.class.getName(), intent.getComponent().getClassName());
		XYChart chart = (XYChart) intent.getSerializableExtra("chart");
		assertEquals(chartClass, chart.getClass());
		return chart.getDataset().getSeriesAt(0);
	}

	// Starts GraphicalActivity on the button's intent and returns what its view drew:
	// "P<points>R<bars>|", the window title and the texts.
	private static String draw(StatisticMain activity, int id) {
		activity.findViewById(id).performClick();
		GraphicalActivity graph = Robolectric.buildActivity(GraphicalActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		View view = ((ViewGroup) graph.findViewById(android.R.id.content)).getChildAt(0);
		view.layout(0, 0, 480, 640);
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		StringBuilder texts = new StringBuilder("P" + shadowOf(canvas).getPathPaintHistoryCount() + "R"
				+ shadowOf(canvas).getRectPaintHistoryCount() + "|" + graph.getTitle() + "|");
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
			texts.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('|');
		}
		return texts.toString();
	}

	@Test
	public void eachButtonChartsTheStoredRounds() {
		StatisticMain activity = start("oooooooooxxxxxmmmm", "ooooooxxxxxxxxxxxx", "......oooxxxxxxxxx");
		int[] ids = { R.id.imgAll, R.id.imgFh, R.id.imgGh, R.id.imgRc, R.id.imgPt, R.id.imgCourse };
		// Worked values: fh is o/(o+x), so 9/14=64.3 and 5/10=50. gh is 6/18=33.3 and 9/18=50. Rc
		// is ph "o" over gh "x", so 3/12=25 and 3/9=33.3. The course chart lists 가산CC with 81
		// before 나라CC with 90.
		double[][] expected = { { 90, 81 }, { 64.3, 50 }, { 33.3, 50 }, { 25, 33.3 }, { 1.67, 2 }, { 81, 90 } };
		for (int i = 0; i < ids.length; i++) {
			// The first five buttons give a LineChart and the course button gives a MoBarChart. X
			// is the round's index, 1 or 2.
			XYSeries series = series(activity, ids[i], i < 5 ? LineChart.class : MoBarChart.class);
			assertEquals(2, series.getItemCount());
			for (int k = 0; k < 2; k++) {
				assertEquals(expected[i][k], series.getY(k), 1e-9);
				assertEquals(k + 1, series.getX(k), 0);
			}
		}
		String texts = draw(activity, R.id.imgFh);
		// The fairway chart draws two path paints and no rects, and ends with its two point
		// labels.
		assertTrue(texts, texts.startsWith("P2R0|Daily Reports|페어웨이 안착율|") && texts.endsWith("|110|64.3|50|"));
		texts = draw(activity, R.id.imgCourse);
		// The course chart draws two bars and no paths, labelled by course name.
		assertTrue(texts, texts.startsWith("P0R2|") && texts.contains("|코스별 점수|")
				&& texts.contains("|가산CC|나라CC|") && texts.endsWith("|110|81|90|"));
	}

	@Test
	public void ratesChartUnderACommaDecimalLocale() {
		Locale locale = Locale.getDefault();
		// Under GERMANY the decimal separator is a comma, yet the rates must still come out as
		// 1.67 and 64.3.
		Locale.setDefault(Locale.GERMANY);
		try {
			StatisticMain activity = start("oooooooooxxxxxmmmm", "ooooooxxxxxxxxxxxx", "......oooxxxxxxxxx");
			assertEquals(1.67, series(activity, R.id.imgPt, LineChart.class).getY(0), 1e-9);
			assertEquals(64.3, series(activity, R.id.imgFh, LineChart.class).getY(0), 1e-9);
		} finally {
			// Restores the default locale even when an assertion fails, so later tests keep their
			// own locale.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void noRoundsSaysSoAndCloses() {
		ViewListTest.saysNoRoundsAndCloses(Robolectric.buildActivity(StatisticMain.class).setup().get());
	}

	@Test
	public void zeroDivisorRatesStillDraw() {
		// In round one, fh and gh have no "o" or "x", so 0/0 gives NaN. ph has one "o" but gh has
		// no "x", so 1/0 gives Infinity. Round two gives the expected second values 50, 50 and
		// 33.3.
		StatisticMain activity = start("..................", "..................", "o.................");
		int[] ids = { R.id.imgFh, R.id.imgGh, R.id.imgRc };
		String[] second = { "|110|50|", "|110|50|", "|110|33.3|" };
		for (int i = 0; i < ids.length; i++) {
			double first = series(activity, ids[i], LineChart.class).getY(0);
			assertTrue(Double.isNaN(first) || Double.isInfinite(first));
			String texts = draw(activity, ids[i]);
			// Only one path paint is drawn, and no NaN or Infinity text appears, but the second
			// point's label still appears.
			assertTrue(texts, texts.startsWith("P1R0|") && texts.endsWith(second[i])
					&& !texts.contains("NaN") && !texts.contains("Infinity"));
		}
	}

	@Test
	public void dateChartsPlotScoresOverTheirDates() {
		// Two instants in epoch milliseconds, one for each score.
		Date[] dates = { new Date(1680307200000L), new Date(1682899200000L) };
		double[] scores = { 90, 81 };
		HKLineChart line = new HKLineChart();
		line.setScore(scores, dates);
		HKBarChart bar = new HKBarChart();
		bar.setScore(scores);
		bar.setDate(dates);
		Intent[] intents = { line.execute(RuntimeEnvironment.getApplication()),
				bar.execute(RuntimeEnvironment.getApplication()) };
		Class<?>[] classes = { HKTimeChart.class, TimeBarChart.class };
		for (int i = 0; i < 2; i++) {
			XYChart chart = (XYChart) intents[i].getSerializableExtra("chart");
			assertEquals(classes[i], chart.getClass());
			XYSeries series = chart.getDataset().getSeriesAt(0);
			// On these date charts X is the date's millisecond time instead of a round index.
			assertEquals(dates[1].getTime(), series.getX(1), 0);
			assertEquals(81, series.getY(1), 0);
		}
	}
}
