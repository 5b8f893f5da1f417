/*
 * Collects line-chart settings through its setters and, in execute, builds one line series from a
 * numeric x array and a score array. Points are drawn as filled triangles with their values shown,
 * and the Intent comes from the library ChartFactory. setScore and the other setters must run
 * before execute, since it reads the fields directly.
 */
package kr.co.taldezo.hkgolf.chart;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Line chart of scores over numeric x values.
 */
public class HKLineChart2 extends HKAbstractChart {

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
	private double[] dXValue;
	
	private String strName;														// Chart의 Type 이름 
	private String strDesc;												// Chart의 Type Description
	
	public HKLineChart2() {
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
	 * Both arrays are stored as given, and the score at each index goes with the x value at that
	 * same index.
	 */
	public void setScore(double[] score, double[] xval) {
		this.dYScore = score;
		this.dXValue = xval;
	}

	/**
	 * Executes the chart.
	 * 
	 * @param context the context
	 * @return the built intent
	 */
	public Intent execute(Context context) {
		String[] titles = new String[] { strBTitle };
		// A one-element list makes a single series, which must match the one colour and one point
		// style below.
		List<double[]> x = new ArrayList<double[]>();
		x.add(dXValue);

		List<double[]> values = new ArrayList<double[]>();
		values.add(dYScore);

		int[] colors = new int[] { ibColor };
		PointStyle[] styles = new PointStyle[] { PointStyle.TRIANGLE };
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		int length = renderer.getSeriesRendererCount();
		// The cast is needed because setFillPoints belongs to XYSeriesRenderer, not to the base
		// renderer type.
		for (int i = 0; i < length; i++) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
		}
		// The x axis runs from fxMin to the fixed value 8, so the xmax given to setRange has no
		// effect here.
		setChartSettings(renderer, strGTitle, strXTitle, strYTitle,
				          fxMin, 8, fyMin, fyMax, ixColor, iyColor);
		renderer.setYLabels(8);
		renderer.setDisplayChartValues(true);
		renderer.setChartValuesTextSize(16);
		renderer.setShowGrid(true);
		renderer.setPanEnabled(true, false);
		renderer.setZoomEnabled(false, false);

		// The activity title is the fixed text "Daily Reports", not strGTitle.
		Intent intent = ChartFactory.getLineChartIntent(context, 
				buildDataset(titles, x, values), renderer, "Daily Reports");
		return intent;
	}
}
