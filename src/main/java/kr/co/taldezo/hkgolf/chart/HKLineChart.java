package kr.co.taldezo.hkgolf.chart;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.GraphicalActivity;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Line chart of scores over dates.
 */
public class HKLineChart extends HKAbstractChart {

	private String strGTitle; 
	private String strBTitle;
	private String strXTitle;
	private String strYTitle;
	private double fxMin;
	private double fxMax;
	private double fyMin;
	private double fyMax;
	private int ixColor;
	private int iyColor;
	private int ibColor;
	private double[] dYScore;
	private Date[] dXdate;
	
	private String strName;														// Chart의 Type 이름 
	private String strDesc;												// Chart의 Type Description
	
	public HKLineChart() {
	}

	public void setName(String strVal) {
		this.strName = strVal;
	}
	public String getName() {
		return strName;
	}
	public void setDesc(String strVal) {
		this.strDesc = strVal;
	}
	public String getDesc() {
		return strDesc;
	}
	public void setGTitle(String gtitle, String btitle) {
		this.strGTitle = gtitle;
		this.strBTitle = btitle;
	}
	public void setXYTitle(String xtitle, String ytitle) {
		this.strXTitle = xtitle;
		this.strYTitle = ytitle;
	}
	public void setRange(double xmin, double xmax, double ymin, double ymax) {
		this.fxMin = xmin;
		this.fxMax = xmax;
		this.fyMin = ymin;
		this.fyMax = ymax;
	}
	public void setColor(int xcolor, int ycolor, int bcolor) {
		this.ixColor = xcolor;
		this.iyColor = ycolor;
		this.ibColor = bcolor;
	}
	/**
	 * Scores and dates are set together and should have equal length, index for index.
	 */
	public void setScore(double[] score, Date[] date) {
		this.dYScore = score;
		this.dXdate = date;
	}

	/**
	 * Executes the chart.
	 * 
	 * @param context the context
	 * @return the built intent
	 */
	public Intent execute(Context context) {
		String[] titles = new String[] { strBTitle };
		List<Date[]> x = new ArrayList<Date[]>();
		x.add(dXdate);

	    // Throws if setScore got a null or empty date array; the first and last dates are taken as
	    // the axis bounds, so they should be in ascending order.
	    Date ds = dXdate[0];
	    Date de = dXdate[dXdate.length - 1];
		// The x axis runs in epoch milliseconds between those dates; fxMin and fxMax from setRange
		// are ignored by this chart.
		long lStartDate = ds.getTime();
		long lEndDate   = de.getTime();

		List<double[]> values = new ArrayList<double[]>();
		values.add(dYScore);

		int[] colors = new int[] { ibColor };
		// There is one point style per series; colors and styles must match the single series in
		// the dataset.
		PointStyle[] styles = new PointStyle[] { PointStyle.TRIANGLE };
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		setChartSettings(renderer, strGTitle, strXTitle, strYTitle,
				          lStartDate, lEndDate, fyMin, fyMax, ixColor, iyColor);
		renderer.setXLabels(5);
		renderer.setYLabels(10);
		// Panning is horizontal only and zoom is disabled, so the visible range changes only by
		// dragging along x.
		renderer.setShowGrid(true);
		renderer.setPanEnabled(true, false);
		renderer.setZoomEnabled(false, false);

	    int length = renderer.getSeriesRendererCount();
	    for (int i = 0; i < length; i++) {
	      SimpleSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(i);
          seriesRenderer.setDisplayChartValues(true);
	    }

		Intent intent = getHKTimeChartIntent(context, buildDateDataset(titles, x, values),
				                                          renderer, "MM", strGTitle);
		return intent;
	}

	/**
	 * Returns an intent to plot line charts for multiple series providing their values
	 * for specific dates.
	 * 
	 * @param context the application context
	 * @param dataset the now multiple series x value data set
	 * @param renderer the multiple series renderer
	 * @param format the date format, which determines how the dates are plotted on the
	 *          screen
	 * @param activityTitle the title used for the activity that will display the chart
	 * @return the line chart intent
	 */
	public static final Intent getHKTimeChartIntent(Context context,
			XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String format,
			String activityTitle) {
		// Rejects null arguments or a dataset and renderer with differing series counts before
		// building the intent.
		checkParameters(dataset, renderer);
		Intent intent = new Intent(context, GraphicalActivity.class);
		HKTimeChart chart = new HKTimeChart(dataset, renderer);
		chart.setDateFormat(format);
		// HKTimeChart goes into the intent as an extra and must be serializable for
		// GraphicalActivity to restore it.
		intent.putExtra("chart", chart);
		intent.putExtra("title", activityTitle);
		return intent;
	}

	/**
	 * Check parameters.
	 * 
	 * @param dataset the dataset
	 * @param renderer the renderer
	 */
	private static void checkParameters(XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		// Null checks come first so the series-count comparison never dereferences null.
		if (dataset == null || renderer == null
				|| dataset.getSeriesCount() != renderer.getSeriesRendererCount()) {
			throw new IllegalArgumentException(
					"Dataset and renderer should be not null and should have the same number of series");
		}
	}
}
