// Stand-in for the chart library used by the app, not the real library.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Bars from the bottom of the plot up to each value; the bar width follows the nearest two bars
 * and the renderer's bar spacing.
 */
public class BarChart extends XYChart {

	public enum Type {
		DEFAULT
	}

	/**
	 * Stored but never read; AChartEngine also draws STACKED and HEAPED types.
	 */
	private final Type type;

	public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
		super(dataset, renderer);
		this.type = type;
	}

	@Override
	protected void drawSeries(Canvas canvas, Paint paint, float[] xs, float[] ys,
			SimpleSeriesRenderer r) {
		float gap = 0;
		float prev = Float.NaN;
		for (float x : xs) {
			if (!Float.isNaN(x)) {
				if (!Float.isNaN(prev) && Math.abs(x - prev) > 0 && (gap == 0 || Math.abs(x - prev) < gap)) {
					gap = Math.abs(x - prev);
				}
				prev = x;
			}
		}
		if (gap == 0) {
			gap = (right - left) / 4;
		}
		float half = (float) (gap / 2 / (1 + renderer.getBarSpacing()));
		for (int i = 0; i < xs.length; i++) {
			if (!Float.isNaN(xs[i])) {
				canvas.drawRect(xs[i] - half, Math.min(ys[i], bottom), xs[i] + half, bottom, paint);
			}
		}
	}
}
