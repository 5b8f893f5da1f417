package kr.co.taldezo.hkgolf.chart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.GraphicalActivity;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class HKBarChart extends HKAbstractChart {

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
	private String strDesc;														// Chart의 Type Description
	
	public HKBarChart() {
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
	public void setScore(double[] score) {
		this.dYScore = score;
	}
	public void setDate(Date[] date) {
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

	    // Throws if setDate was never called (null) or was given an empty array; the dates are
	    // expected in ascending order, so the first and last entries bound the x axis.
	    Date ds = dXdate[0];
	    Date de = dXdate[dXdate.length - 1];
		// The x range is passed as epoch milliseconds, so fxMin and fxMax from setRange have no
		// effect on this chart.
		long lStartDate = ds.getTime();
		long lEndDate   = de.getTime();
		
		List<double[]> values = new ArrayList<double[]>();
		// dYScore is used as given and should hold one value per date in dXdate, in the same
		// order.
		values.add(dYScore);

		// The dataset gets one series, so exactly one color is passed; checkParameters rejects a
		// renderer whose series count differs from the dataset's.
		XYMultipleSeriesRenderer renderer = buildBarRenderer(new int[] { ibColor });
		setChartSettings(renderer, strGTitle, strXTitle, strYTitle,
		          lStartDate, lEndDate, fyMin, fyMax, ixColor, iyColor);
		// Value labels are also switched on by the loop below; with a single series both reach the
		// same renderer.
		SimpleSeriesRenderer bar = renderer.getSeriesRendererAt(0);
		bar.setDisplayChartValues(true);

		renderer.setXLabels(5);
		renderer.setYLabels(10);

		int length = renderer.getSeriesRendererCount();
	    for (int i = 0; i < length; i++) {
	      SimpleSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(i);
          seriesRenderer.setDisplayChartValues(true);
	    }

		renderer.setXLabelsAlign(Paint.Align.LEFT);
		renderer.setYLabelsAlign(Paint.Align.LEFT);
		// Panning is allowed along x only and zooming is off on both axes, so the zoom rate set
		// next has no visible effect.
		renderer.setPanEnabled(true, false);
		renderer.setZoomEnabled(false, false);
		renderer.setZoomRate(1.1f);
		renderer.setBarSpacing(0.5);
		
		Intent intent = getTimeBarChartIntent(context, buildDateDataset(titles, x, values),
				                                          renderer, BarChart.Type.DEFAULT, "MM/dd", strGTitle);
		return intent;
	}

	/**
	 * Returns an intent to plot bar charts for multiple series providing their values
	 * for specific dates.
	 * 
	 * @param context the application context
	 * @param dataset the now multiple series x value data set
	 * @param renderer the multiple series renderer
	 * @param type the type of bar chart
	 * @param format the date format, which determines how the dates are plotted on the
	 *          screen
	 * @param activityTitle the title used for the activity that will display the chart
	 * @return the intent
	 */
	public static final Intent getTimeBarChartIntent(Context context,
			XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, BarChart.Type type,
			String format, String activityTitle) {
		// Fails before building the intent, so a caller gets IllegalArgumentException rather than
		// a broken chart activity.
		checkParameters(dataset, renderer);
		Intent intent = new Intent(context, GraphicalActivity.class);
		// The format is given to the constructor and set again right after; both carry the same
		// "MM/dd" pattern from execute.
		TimeBarChart chart = new TimeBarChart(dataset, renderer, type, format);
		chart.setDateFormat(format);
		// The chart object is passed as an intent extra, so it must be serializable for
		// GraphicalActivity to read it back.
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
