package kr.co.taldezo.hkgolf.chart;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.achartengine.chart.LineChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Line chart over dates: x values are epoch milliseconds, labelled with the date format.
 */
public class HKTimeChart extends LineChart {

	/**
	 * Null until setDateFormat is called, and getXLabel needs it set before any label is drawn.
	 */
	private String strFormat;

	public HKTimeChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(dataset, renderer);
	}

	public void setDateFormat(String format) {
		this.strFormat = format;
	}

	@Override
	protected String getXLabel(double x) {
		// The cast drops any fraction of a millisecond. A new formatter per label keeps no state
		// between calls.
		return new SimpleDateFormat(strFormat).format(new Date((long) x));
	}
}
