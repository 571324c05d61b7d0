package com.cyrarix.risk.base.risks;

import com.cyrarix.contact.business.PersonContact;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.activities.ActivityHolder;
import com.cyrarix.risk.layout.report.chart.producer.RiskAnalysisChartObject;

/**
 * A risk (a threat or a chance) and the activities that treat it.
 */
public interface Risk extends RiskItem, ActivityHolder, RiskAnalysisChartObject {

	/**
	 * The risk index: the impact weighted by the probability (in percent), 0 while either is unset.
	 */
	double getRiskIndex();

	/**
	 * Sets the description of the risk.
	 */
	void setDescription(String aDescription);

	/**
	 * Sets the person responsible for the risk.
	 */
	void setResponsible(PersonContact aContact);
}
