package com.lh.maschart;

/**
 * The drawing options of the chart views.
 */
public class ChartType {
	/** How Vw_BKLineChar joins its points: straight segments, or a smooth curve. */
	public enum BKLineType {
		Brokenline, Curvedline
	}
}
