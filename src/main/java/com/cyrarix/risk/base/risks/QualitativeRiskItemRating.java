package com.cyrarix.risk.base.risks;

import com.cyrarix.knowledge.wrap.list.FastListElement;

/**
 * A {@link RiskItemRating} with a quality.
 */
public interface QualitativeRiskItemRating extends RiskItemRating {

	/**
	 * The quality, <code>null</code> if there is none.
	 */
	FastListElement getQualitativeValue();
}
