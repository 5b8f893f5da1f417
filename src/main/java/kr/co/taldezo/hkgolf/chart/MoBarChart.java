/*
 * A BarChart that writes one name under each bar in place of numeric x labels, matching name i to
 * the bar at x = i + 1, which is where buildBarDataset places the bars.
 */
package kr.co.taldezo.hkgolf.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Bar chart per course: the course names stand under the bars (x = 1, 2, 3, ...) in place of
 * numbers.
 */
public class MoBarChart extends BarChart {

	private String[] strNames;

	public MoBarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
			String[] names) {
		super(dataset, renderer, Type.DEFAULT);
		this.strNames = names;
	}

	@Override
	protected void drawXLabels(Canvas canvas, Paint paint) {
		// With no names array, no x labels are drawn at all.
		if (strNames == null) {
			return;
		}
		for (int i = 0; i < strNames.length; i++) {
			float px = toX(i + 1);
			// A name whose bar falls outside the plot area, between left and right in pixels, is
			// skipped, so a panned or zoomed chart writes nothing over the margins.
			if (px >= left && px <= right) {
				drawXLabel(canvas, paint, strNames[i], px);
			}
		}
	}
}
