/*
 * Collects bar-chart settings through its setters and, in execute, turns them into an Intent for
 * GraphicalActivity that draws one bar series with text labels on the x axis. The stored scores
 * become the only series, and the stored label names go to a MoBarChart that is placed in the
 * Intent. Every setter must run before execute, because execute reads the fields directly.
 */
package kr.co.taldezo.hkgolf.chart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalActivity;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class HKBarChart2 extends HKAbstractChart {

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
	/**
	 * Text labels for the x axis, handed unchanged to MoBarChart rather than put into the dataset.
	 */
	private String[] dXName;
	
	private String strName;														// Chart의 Type 이름 
	private String strDesc;												// Chart의 Type Description
	
	public HKBarChart2() {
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
	/**
	 * Overload of setName that fills the x-axis labels, not the chart type name, so the argument
	 * type decides which field changes.
	 */
	public void setName(String[] name) {
		dXName = name;
	}

	/**
	 * Executes the chart.
	 * 
	 * @param context the context
	 * @return the built intent
	 */
	public Intent execute(Context context) {
		// One title gives one series, which must match the single colour passed to
		// buildBarRenderer below.
		String[] titles = new String[] { strBTitle };
		
	    List<double[]> values = new ArrayList<double[]>();
		values.add(dYScore);

		XYMultipleSeriesRenderer renderer = buildBarRenderer(new int[] { ibColor });
		// The x axis runs from fxMin to the fixed value 5, so the xmax given to setRange has no
		// effect on this chart.
		setChartSettings(renderer, strGTitle, strXTitle, strYTitle,
                fxMin, 5d, fyMin, fyMax, ixColor, iyColor);
		SimpleSeriesRenderer bar = renderer.getSeriesRendererAt(0);
		bar.setDisplayChartValues(true);
		
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.CENTER);
		renderer.setPanEnabled(true, false);
		renderer.setZoomEnabled(false, false);
		renderer.setBarSpacing(0.5);

		renderer.setChartValuesTextSize(20);
		
		// Index 0 is the same series renderer fetched as bar above, so these calls refine that
		// same bar style.
		SimpleSeriesRenderer r = renderer.getSeriesRendererAt(0);
		r.setGradientEnabled(true);
		// Bar colour blends from the start colour at value 60 to white at value 110.
		r.setGradientStart(60, Color.parseColor("#0000FF"));
		r.setGradientStop(110, Color.parseColor("#ffffff"));

		Intent intent = getMoBarChartIntent(context, buildBarDataset(titles, values),
				                                          renderer, dXName);
		return intent;
	}

	/**
	 * Returns an intent to plot a bar chart with named x labels.
	 * 
	 * @param context the application context
	 * @param dataset the multiple series data set
	 * @param renderer the multiple series renderer
	 * @param dXName the x axis label names
	 * @return the intent
	 */
	public static final Intent getMoBarChartIntent(Context context,
			XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String[] dXName) {
		// Throws IllegalArgumentException when either argument is null or their series counts
		// differ, for example a dataset with one series and a renderer with two.
		checkParameters(dataset, renderer);
		Intent intent = new Intent(context, GraphicalActivity.class);
		// No title extra is added, so the activity shows no title taken from this chart.
		MoBarChart barChart = new MoBarChart(dataset, renderer, dXName);
		intent.putExtra("chart", barChart);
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
		if (dataset == null || renderer == null
				|| dataset.getSeriesCount() != renderer.getSeriesRendererCount()) {
			throw new IllegalArgumentException(
					"Dataset and renderer should be not null and should have the same number of series");
		}
	}
}
