// Stand-in for the chart library used by the app, not the real library.
package org.achartengine.chart;

/**
 * Only TRIANGLE is defined; AChartEngine also has X, CIRCLE, SQUARE, DIAMOND and POINT.
 */
public enum PointStyle {
	TRIANGLE
}
