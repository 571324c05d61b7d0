/*
 * Stand-in for the absent host framework: chart helpers.
 */
package com.cyrarix.base.chart.util;

import org.jfree.data.Range;

public class ChartUtil {

	/** The HTML image map of the rendered chart's entities. */
	public static com.cyrarix.base.services.simpleajax.HTMLFragment getImageMap(String mapName, org.jfree.chart.ChartRenderingInfo info) {
		return new com.cyrarix.base.services.simpleajax.HTMLFragment(org.jfree.chart.imagemap.ImageMapUtils.getImageMap(mapName, info));
	}

	/** The range from the lower to the upper bound; an empty range gets a length of one. */
	public static Range normalizeRange(double lower, double upper) {
		return new Range(lower, upper > lower ? upper : lower + 1);
	}

	public static Range normalizeRange(Range range) {
		return normalizeRange(range.getLowerBound(), range.getUpperBound());
	}
}
