package com.cyrarix.risk.layout.report.chart.producer;

/**
 * An object the risk analysis chart places by its probability (x) and impact (y) and colours by
 * its risk index.
 */
public interface RiskAnalysisChartObject {

	/**
	 * The probability in percent, 0 while unset.
	 */
	double getProbability();

	/**
	 * The impact, 0 while unset.
	 */
	double getImpact();

	/**
	 * The risk index that selects the object's series.
	 */
	double getRiskIndex();
}
