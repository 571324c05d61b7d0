package com.cyrarix.risk.layout.report.chart;

import com.cyrarix.basic.util.ResKey;
import com.cyrarix.layout.I18NConstantsBase;

/**
 * Internationalization constants for the package
 * <code>com.cyrarix.risk.layout.report.chart</code>.
 */
public class I18NConstants extends I18NConstantsBase {

	/** Label of the y axis of the statistics chart. */
	public static ResKey Y_AXIS_LABEL = legacyKey("risk.report.chart.yAxisLabel");

	/** Tooltip of a point of the statistics chart; arguments: type label, count, text. */
	public static ResKey TOOLTIP = legacyKey("risk.report.chart.tooltip");

	/** Label of the risk index axis of the trend chart. */
	public static ResKey RISK_INDEX = legacyKey("risk.report.chart.riskIndex");

	static {
		initConstants(I18NConstants.class);
	}

}
