package com.cyrarix.risk.layout.perf;

import com.cyrarix.reporting.flex.chart.config.color.ColorProvider;
import com.cyrarix.risk.layout.perf.SwingDatasetBuilder.SwingColumnKey;

import java.awt.Color;
import java.awt.Paint;

/**
 * The colours of the swing chart: the invisible lift of each bar, grey values, green and red
 * changes (paler for the potential ones), and the icons of the past and the goal column.
 */
public class DefaultSwingColorProvider implements ColorProvider, SwingChartConstants {

	/** The single instance. */
	public static final DefaultSwingColorProvider INSTANCE = new DefaultSwingColorProvider();

	private static final Color TRANSPARENT = new Color(0, 0, 0, 0);

	private static final Color GREY = Color.GRAY;

	private static final Color GREEN = new Color(0, 153, 0);

	private static final Color RED = new Color(204, 0, 0);

	private static final Color POT_GREEN = new Color(153, 221, 153);

	private static final Color POT_RED = new Color(240, 160, 160);

	private static final Color GOAL = new Color(0, 51, 153);

	@Override
	public Paint getColor(Comparable<?> key) {
		if (key instanceof SwingColumnKey) {
			return ((SwingColumnKey) key).getColumn() == SwingChartColumn.GOAL ? GOAL : GREY;
		}
		if (equalKey(key, "transparent")) {
			return TRANSPARENT;
		}
		if (equalKey(key, "green")) {
			return GREEN;
		}
		if (equalKey(key, "red")) {
			return RED;
		}
		if (equalKey(key, "potGreen")) {
			return POT_GREEN;
		}
		if (equalKey(key, "potRed")) {
			return POT_RED;
		}
		return GREY;
	}
}
