/*
 * Stand-in for the absent host framework: the link of a point to the goto command of its chart.
 */
package com.cyrarix.reporting.layout.meta.search;

import org.jfree.chart.urls.XYURLGenerator;
import org.jfree.data.xy.XYDataset;

public class ChartGotoAwareURLGenerator implements XYURLGenerator {

	@Override
	public String generateURL(XYDataset dataset, int series, int item) {
		return "javascript:chartGotoDetails('" + dataset.getSeriesKey(series) + "', " + series + ", " + item + ")";
	}
}
