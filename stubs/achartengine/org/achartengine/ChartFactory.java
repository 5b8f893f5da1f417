// Stand-in for the chart library used by the app, not the real library.
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.chart.LineChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	/**
	 * Unlike AChartEngine, there is no check that dataset and renderer are non-null with matching
	 * series counts.
	 */
	public static final Intent getLineChartIntent(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String activityTitle) {
		Intent intent = new Intent(context, GraphicalActivity.class);
		intent.putExtra("chart", new LineChart(dataset, renderer));
		intent.putExtra("title", activityTitle);
		return intent;
	}
}
