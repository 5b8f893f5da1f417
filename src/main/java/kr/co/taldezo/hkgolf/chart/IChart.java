package kr.co.taldezo.hkgolf.chart;

import android.content.Context;
import android.content.Intent;

/**
 * Defines a chart.
 */
public interface IChart {

	/** The chart name key. */
	public static final String NAME = "name";
	/** The chart description key. */
	public static final String DESC = "desc";

	/**
	 * Gets the name of the chart.
	 * 
	 * @return the name of the chart
	 */
	String getName();

	/**
	 * Gets the description of the chart.
	 * 
	 * @return the description of the chart
	 */
	String getDesc();

	/**
	 * Executes the chart.
	 * 
	 * @param context the context
	 * @return the built intent
	 */
	Intent execute(Context context);
}
