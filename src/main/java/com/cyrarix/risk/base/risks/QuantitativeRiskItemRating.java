package com.cyrarix.risk.base.risks;

import com.cyrarix.knowledge.wrap.currency.Amount;

/**
 * A {@link RiskItemRating} with a number.
 */
public interface QuantitativeRiskItemRating extends RiskItemRating {

	/**
	 * The number in the unit of a numeric KPI, <code>null</code> if there is none.
	 */
	Amount getQuantitativeValue();
}
