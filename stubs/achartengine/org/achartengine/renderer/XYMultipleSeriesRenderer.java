// Stand-in for the chart library used by the app, not the real library.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Titles, axis ranges, colours and labels of a chart; the pan and zoom settings are only stored.
 */
public class XYMultipleSeriesRenderer implements Serializable {

	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	private String chartTitle = "";
	private String xTitle = "";
	private String yTitle = "";
	/**
	 * Axis bounds start at 0 in this stub, so an unset range collapses to a zero span;
	 * achartengine leaves unset bounds open and fits them to the data.
	 */
	private double xMin;
	private double xMax;
	private double yMin;
	private double yMax;
	/**
	 * Both colours default to 0, fully transparent, in this stub; achartengine defaults axes and
	 * labels to light grey.
	 */
	private int axesColor;
	private int labelsColor;
	private int xLabels = 5;
	private int yLabels = 5;
	private Paint.Align xLabelsAlign = Paint.Align.CENTER;
	private Paint.Align yLabelsAlign = Paint.Align.RIGHT;
	private boolean showGrid;
	private boolean displayChartValues;
	private float chartValuesTextSize = 12;
	private double barSpacing;
	private boolean[] panEnabled = { true, true };
	private boolean[] zoomEnabled = { true, true };
	private float zoomRate;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public void setChartTitle(String title) {
		this.chartTitle = title;
	}

	public String getXTitle() {
		return xTitle;
	}

	public void setXTitle(String title) {
		this.xTitle = title;
	}

	public String getYTitle() {
		return yTitle;
	}

	public void setYTitle(String title) {
		this.yTitle = title;
	}

	public double getXAxisMin() {
		return xMin;
	}

	public void setXAxisMin(double min) {
		this.xMin = min;
	}

	public double getXAxisMax() {
		return xMax;
	}

	public void setXAxisMax(double max) {
		this.xMax = max;
	}

	public double getYAxisMin() {
		return yMin;
	}

	public void setYAxisMin(double min) {
		this.yMin = min;
	}

	public double getYAxisMax() {
		return yMax;
	}

	public void setYAxisMax(double max) {
		this.yMax = max;
	}

	public int getAxesColor() {
		return axesColor;
	}

	public void setAxesColor(int color) {
		this.axesColor = color;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public void setLabelsColor(int color) {
		this.labelsColor = color;
	}

	public int getXLabels() {
		return xLabels;
	}

	public void setXLabels(int labels) {
		this.xLabels = labels;
	}

	public int getYLabels() {
		return yLabels;
	}

	public void setYLabels(int labels) {
		this.yLabels = labels;
	}

	public Paint.Align getXLabelsAlign() {
		return xLabelsAlign;
	}

	public void setXLabelsAlign(Paint.Align align) {
		this.xLabelsAlign = align;
	}

	public Paint.Align getYLabelsAlign() {
		return yLabelsAlign;
	}

	public void setYLabelsAlign(Paint.Align align) {
		this.yLabelsAlign = align;
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	public void setShowGrid(boolean show) {
		this.showGrid = show;
	}

	/** Value labels for all series, besides each series' own setting. */
	public boolean isDisplayChartValues() {
		return displayChartValues;
	}

	public void setDisplayChartValues(boolean display) {
		this.displayChartValues = display;
	}

	public float getChartValuesTextSize() {
		return chartValuesTextSize;
	}

	public void setChartValuesTextSize(float size) {
		this.chartValuesTextSize = size;
	}

	public double getBarSpacing() {
		return barSpacing;
	}

	public void setBarSpacing(double spacing) {
		this.barSpacing = spacing;
	}

	public void setPanEnabled(boolean x, boolean y) {
		panEnabled = new boolean[] { x, y };
	}

	public void setZoomEnabled(boolean x, boolean y) {
		zoomEnabled = new boolean[] { x, y };
	}

	public void setZoomRate(float rate) {
		this.zoomRate = rate;
	}
}
