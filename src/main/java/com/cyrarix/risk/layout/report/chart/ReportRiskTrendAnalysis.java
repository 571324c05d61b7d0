package com.cyrarix.risk.layout.report.chart;

import com.cyrarix.basic.config.ConfigurationItem;
import com.cyrarix.basic.config.annotation.Name;

import java.util.List;

/**
 * The application's configuration of the risk trend chart.
 */
public interface ReportRiskTrendAnalysis extends ConfigurationItem {

	/** Property name of {@link #getColors()}. */
	public static final String COLORS = "colors";

	/**
	 * The colours ({@link java.awt.Color}) of the risks' lines, for the highest risk index first;
	 * without them the lines get colours from red to green.
	 */
	@Name(COLORS)
	public List getColors();

}
