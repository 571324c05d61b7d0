/*
 * Stand-in for the absent host framework: where a flex chart is shown; it makes the link to a node.
 */
package com.cyrarix.reporting.flex.chart.config.chartbuilder;

public class ChartContext {

	public static final String NODE_LINK = "chartNode?id=";

	public String getUrl(String id) {
		return NODE_LINK + id;
	}
}
