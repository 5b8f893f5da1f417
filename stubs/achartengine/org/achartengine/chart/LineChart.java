// Stand-in for the chart library used by the app, not the real library.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LineChart extends XYChart {

	public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(dataset, renderer);
	}

	@Override
	protected void drawSeries(Canvas canvas, Paint paint, float[] xs, float[] ys,
			SimpleSeriesRenderer r) {
		paint.setStrokeWidth(2);
		// Only triangle markers are drawn in this stub, at a fixed size; achartengine also draws
		// its other point styles.
		boolean triangle = r instanceof XYSeriesRenderer
				&& ((XYSeriesRenderer) r).getPointStyle() == PointStyle.TRIANGLE;
		for (int i = 0; i < xs.length; i++) {
			if (Float.isNaN(xs[i])) {
				continue;
			}
			if (i > 0 && !Float.isNaN(xs[i - 1])) {
				canvas.drawLine(xs[i - 1], ys[i - 1], xs[i], ys[i], paint);
			}
			if (triangle) {
				Path path = new Path();
				path.moveTo(xs[i], ys[i] - 6);
				path.lineTo(xs[i] - 6, ys[i] + 4);
				path.lineTo(xs[i] + 6, ys[i] + 4);
				path.close();
				paint.setStyle(((XYSeriesRenderer) r).isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
				canvas.drawPath(path, paint);
			}
		}
		paint.setStrokeWidth(1);
	}
}
