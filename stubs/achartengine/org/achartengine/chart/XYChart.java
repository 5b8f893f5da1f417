// Stand-in for the chart library used by the app, not the real library.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.Serializable;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Draws the titles, axes, labels and grid of a chart within the renderer's ranges and colours;
 * subclasses draw the series. Points with a non-finite x or y are skipped.
 */
public abstract class XYChart implements Serializable {

	protected final XYMultipleSeriesDataset dataset;
	protected final XYMultipleSeriesRenderer renderer;
	/** The plot area of the current draw, in pixels. */
	protected transient float left, top, right, bottom;

	protected XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public XYMultipleSeriesDataset getDataset() {
		return dataset;
	}

	public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
		// Plot margins are fixed pixel offsets in this stub; achartengine takes them from the
		// renderer's margins setting.
		left = x + 60;
		top = y + 50;
		right = x + width - 20;
		bottom = y + height - 60;
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		paint.setColor(renderer.getLabelsColor());
		paint.setTextAlign(Paint.Align.CENTER);
		// Title text sizes are fixed here, whereas achartengine uses the renderer's chart title
		// and axis title text sizes.
		paint.setTextSize(20);
		canvas.drawText(renderer.getChartTitle(), x + width / 2f, y + 30, paint);
		paint.setTextSize(14);
		canvas.drawText(renderer.getXTitle(), (left + right) / 2, bottom + 50, paint);
		canvas.save();
		canvas.rotate(-90, x + 15, (top + bottom) / 2);
		canvas.drawText(renderer.getYTitle(), x + 15, (top + bottom) / 2, paint);
		canvas.restore();

		paint.setTextAlign(renderer.getXLabelsAlign());
		drawXLabels(canvas, paint);
		paint.setTextAlign(renderer.getYLabelsAlign());
		int n = Math.max(1, renderer.getYLabels());
		double yMin = renderer.getYAxisMin();
		for (int i = 0; i <= n; i++) {
			double v = yMin + i * (renderer.getYAxisMax() - yMin) / n;
			float py = toY(v);
			paint.setColor(renderer.getLabelsColor());
			canvas.drawText(format(v), left - 5, py + 5, paint);
			if (renderer.isShowGrid()) {
				paint.setColor(renderer.getAxesColor() & 0x60ffffff);
				canvas.drawLine(left, py, right, py, paint);
			}
		}
		paint.setColor(renderer.getAxesColor());
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);

		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(renderer.getChartValuesTextSize());
		// No legend is drawn in this stub; achartengine draws one when the renderer's show-legend
		// setting is on.
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			SimpleSeriesRenderer r = renderer.getSeriesRendererAt(s);
			int count = series.getItemCount();
			float[] xs = new float[count];
			float[] ys = new float[count];
			for (int i = 0; i < count; i++) {
				boolean finite = isFinite(series.getX(i)) && isFinite(series.getY(i));
				xs[i] = finite ? toX(series.getX(i)) : Float.NaN;
				ys[i] = finite ? toY(series.getY(i)) : Float.NaN;
			}
			paint.setColor(r.getColor());
			canvas.save();
			canvas.clipRect(left, top, right, bottom);
			drawSeries(canvas, paint, xs, ys, r);
			canvas.restore();
			paint.setStyle(Paint.Style.FILL);
			if (!r.isDisplayChartValues() && !renderer.isDisplayChartValues()) {
				continue;
			}
			for (int i = 0; i < count; i++) {
				if (xs[i] >= left && xs[i] <= right && ys[i] >= top && ys[i] <= bottom) {
					canvas.drawText(format(series.getY(i)), xs[i], ys[i] - 8, paint);
				}
			}
		}
	}

	/** Draws the series' points; xs and ys are NaN where a point is skipped. */
	protected abstract void drawSeries(Canvas canvas, Paint paint, float[] xs, float[] ys,
			SimpleSeriesRenderer r);

	protected void drawXLabels(Canvas canvas, Paint paint) {
		int n = Math.max(1, renderer.getXLabels());
		double xMin = renderer.getXAxisMin();
		for (int i = 0; i <= n; i++) {
			double v = xMin + i * (renderer.getXAxisMax() - xMin) / n;
			drawXLabel(canvas, paint, getXLabel(v), toX(v));
		}
	}

	protected void drawXLabel(Canvas canvas, Paint paint, String label, float px) {
		paint.setColor(renderer.getLabelsColor());
		canvas.drawText(label, px, bottom + 20, paint);
		if (renderer.isShowGrid()) {
			paint.setColor(renderer.getAxesColor() & 0x60ffffff);
			canvas.drawLine(px, top, px, bottom, paint);
		}
	}

	protected String getXLabel(double x) {
		return format(x);
	}

	protected float toX(double x) {
		double min = renderer.getXAxisMin();
		return left + (float) ((x - min) / span(min, renderer.getXAxisMax()) * (right - left));
	}

	protected float toY(double y) {
		double min = renderer.getYAxisMin();
		return bottom - (float) ((y - min) / span(min, renderer.getYAxisMax()) * (bottom - top));
	}

	private static double span(double min, double max) {
		return max > min ? max - min : 1;
	}

	private static boolean isFinite(double v) {
		return !Double.isNaN(v) && !Double.isInfinite(v);
	}

	protected static String format(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 100) / 100.0);
	}
}
