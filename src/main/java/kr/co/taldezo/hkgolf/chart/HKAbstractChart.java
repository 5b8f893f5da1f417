/*
 * Turns arrays of numbers or dates into AChartEngine datasets and renderers for the concrete
 * charts. buildDateDataset and buildBarDataset only work out the x values and then hand everything
 * to buildDataset, which makes one series per title. buildDateDataset uses each date's epoch
 * milliseconds as its x value, and buildBarDataset numbers the bars 1, 2, 3, and so on. Renderers
 * are matched to series by position, so the colors (and styles) arrays must line up with the
 * titles given to the dataset builder. setChartSettings then fills in the titles, axis ranges and
 * colors of a renderer that has already been built.
 */
package kr.co.taldezo.hkgolf.chart;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Builds the datasets and renderers shared by the charts.
 */
public abstract class HKAbstractChart implements IChart {

	/**
	 * One series per title; x and values hold, index for index, the points of each series.
	 */
	protected XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> x,
			List<double[]> values) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// The loop runs over titles, so x and values need at least titles.length entries or get
		// throws IndexOutOfBoundsException; any extra entries are ignored.
		for (int i = 0; i < titles.length; i++) {
			XYSeries series = new XYSeries(titles[i]);
			double[] xV = x.get(i);
			double[] yV = values.get(i);
			// Each yV must be at least as long as its xV: a shorter one throws
			// ArrayIndexOutOfBoundsException, and a longer one has its tail dropped.
			for (int k = 0; k < xV.length; k++) {
				series.add(xV[k], yV[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}

	/**
	 * As buildDataset, with the dates as x values in epoch milliseconds.
	 */
	protected XYMultipleSeriesDataset buildDateDataset(String[] titles, List<Date[]> x,
			List<double[]> values) {
		List<double[]> xValues = new ArrayList<double[]>();
		for (Date[] dates : x) {
			double[] xV = new double[dates.length];
			for (int k = 0; k < dates.length; k++) {
				// getTime gives milliseconds since 1970 as a long, which the double holds exactly;
				// a null entry throws NullPointerException.
				xV[k] = dates[k].getTime();
			}
			xValues.add(xV);
		}
		return buildDataset(titles, xValues, values);
	}

	/**
	 * The bars of each series stand at x = 1, 2, 3, ...
	 */
	protected XYMultipleSeriesDataset buildBarDataset(String[] titles, List<double[]> values) {
		List<double[]> xValues = new ArrayList<double[]>();
		for (double[] yV : values) {
			double[] xV = new double[yV.length];
			for (int k = 0; k < yV.length; k++) {
				// Example: values {80, 92, 85} get x values {1, 2, 3}, the positions where
				// MoBarChart writes its names.
				xV[k] = k + 1;
			}
			xValues.add(xV);
		}
		return buildDataset(titles, xValues, values);
	}

	/**
	 * Makes one line renderer per color and reads styles at the same index, so styles must be at
	 * least as long as colors; the i-th renderer draws the i-th series.
	 */
	protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		for (int i = 0; i < colors.length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	/**
	 * Only a color is set on each bar series renderer.
	 */
	protected XYMultipleSeriesRenderer buildBarRenderer(int[] colors) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		for (int i = 0; i < colors.length; i++) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(colors[i]);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	/**
	 * Only stores values on the renderer; nothing checks that xMin is below xMax or yMin below
	 * yMax.
	 */
	protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
			String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}
}
