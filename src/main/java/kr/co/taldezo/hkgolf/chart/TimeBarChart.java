/*
 * A BarChart whose x labels read each x value as epoch milliseconds and show it as a date, in the
 * pattern given to the constructor or later to setDateFormat.
 */
package kr.co.taldezo.hkgolf.chart;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Bar chart over dates: x values are epoch milliseconds, labelled with the date format.
 */
public class TimeBarChart extends BarChart {

	private String strFormat;

	public TimeBarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
			Type type, String format) {
		super(dataset, renderer, type);
		this.strFormat = format;
	}

	public void setDateFormat(String format) {
		this.strFormat = format;
	}

	@Override
	protected String getXLabel(double x) {
		// A new SimpleDateFormat in the default zone and locale is built for each label, and the
		// long cast drops any fraction of a millisecond; a null pattern throws
		// NullPointerException.
		return new SimpleDateFormat(strFormat).format(new Date((long) x));
	}
}
