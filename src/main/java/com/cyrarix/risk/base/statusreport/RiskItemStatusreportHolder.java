package com.cyrarix.risk.base.statusreport;

/**
 * An object with a status report.
 */
public interface RiskItemStatusreportHolder {

	/**
	 * The status report; <code>null</code> if there is none.
	 */
	RiskItemStatusreport getRiskItemStatusreport();

	/**
	 * Makes the given report the status report of this holder.
	 */
	void setRiskItemStatusreport(RiskItemStatusreport aReport);

	/**
	 * Creates a new, empty status report and makes it the status report of this holder.
	 */
	RiskItemStatusreport createRiskItemStatusreport();
}
