package com.cyrarix.risk.base.risks;

import com.cyrarix.risk.base.RiskItemHolder;

import java.util.Collection;

/**
 * A holder of risks.
 */
public interface RiskHolder extends RiskItemHolder {

	/**
	 * The risks this holder holds directly.
	 */
	Collection<? extends Risk> getRisks();

	/**
	 * Adds the given risk; false if it is held already.
	 */
	boolean addRisk(Risk aRisk);
}
