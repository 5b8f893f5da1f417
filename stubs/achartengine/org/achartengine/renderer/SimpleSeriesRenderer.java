// Stand-in for the chart library used by the app, not the real library.
package org.achartengine.renderer;

import java.io.Serializable;

/**
 * One series' colour and value labels; the gradient settings are only stored.
 */
public class SimpleSeriesRenderer implements Serializable {

	/**
	 * Defaults to 0, which is transparent; AChartEngine defaults to blue.
	 */
	private int color;
	private boolean displayChartValues;
	private boolean gradientEnabled;
	private double gradientStartValue;
	private int gradientStartColor;
	private double gradientStopValue;
	private int gradientStopColor;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public boolean isDisplayChartValues() {
		return displayChartValues;
	}

	public void setDisplayChartValues(boolean display) {
		this.displayChartValues = display;
	}

	public void setGradientEnabled(boolean enabled) {
		this.gradientEnabled = enabled;
	}

	public void setGradientStart(double value, int color) {
		this.gradientStartValue = value;
		this.gradientStartColor = color;
	}

	public void setGradientStop(double value, int color) {
		this.gradientStopValue = value;
		this.gradientStopColor = color;
	}
}
