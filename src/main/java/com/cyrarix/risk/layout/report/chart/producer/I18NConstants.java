package com.cyrarix.risk.layout.report.chart.producer;

import com.cyrarix.basic.util.ResKey;
import com.cyrarix.layout.I18NConstantsBase;
import com.cyrarix.layout.ResPrefix;

/**
 * Internationalization constants for the package
 * <code>com.cyrarix.risk.layout.report.chart.producer</code>.
 */
public class I18NConstants extends I18NConstantsBase {

	/** Resource prefix of the risk analysis chart (axis labels and the producer's other texts). */
	public static ResPrefix RISK_ANALYSIS = legacyPrefix("risk.report.riskAnalysis");

	/** Name of the series of threats with a low risk index. */
	public static ResKey THREAT_COLOR_1 = legacyKey("risk.report.riskAnalysis.threatColor1");

	/** Name of the series of threats with a medium risk index. */
	public static ResKey THREAT_COLOR_2 = legacyKey("risk.report.riskAnalysis.threatColor2");

	/** Name of the series of threats with a high risk index. */
	public static ResKey THREAT_COLOR_3 = legacyKey("risk.report.riskAnalysis.threatColor3");

	/** Name of the series of chances with a low risk index. */
	public static ResKey CHANCE_COLOR_1 = legacyKey("risk.report.riskAnalysis.chanceColor1");

	/** Name of the series of chances with a medium risk index. */
	public static ResKey CHANCE_COLOR_2 = legacyKey("risk.report.riskAnalysis.chanceColor2");

	/** Name of the series of chances with a high risk index. */
	public static ResKey CHANCE_COLOR_3 = legacyKey("risk.report.riskAnalysis.chanceColor3");

	static {
		initConstants(I18NConstants.class);
	}

}
