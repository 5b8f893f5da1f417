// Stand-in for the chart library used by the app, not the real library.
package org.achartengine;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import org.achartengine.chart.XYChart;

/**
 * Shows the "chart" extra full screen, with the "title" extra as the window title.
 */
public class GraphicalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final XYChart chart = (XYChart) getIntent().getSerializableExtra("chart");
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			setTitle(title);
		}
		// Unlike AChartEngine's GraphicalView, this plain view never pans or zooms.
		setContentView(new View(this) {
			private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

			@Override
			protected void onDraw(Canvas canvas) {
				chart.draw(canvas, 0, 0, getWidth(), getHeight(), paint);
			}
		});
	}
}
