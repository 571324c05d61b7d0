/*
 * Stand-in for the absent host framework: the chart producer of the report API, as far as its
 * axis look is used.
 */
package com.cyrarix.reporting.report.control.producer;

import java.awt.Color;
import java.awt.Font;

import org.jfree.chart.axis.Axis;

public abstract class AbstractChartProducer {

	public static void applyToValueAxis(Axis axis) {
		axis.setLabelFont(new Font(Font.SANS_SERIF, Font.PLAIN, 11));
		axis.setTickLabelFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
		axis.setAxisLinePaint(Color.GRAY);
	}
}
