package com.cyrarix.risk.base.indi;

import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.perf.db.DefaultDBTableSetup;

/**
 * Table of an {@link AbstractRiskItemStorage}: one key column per dimension (ELEMENT, RISK, INDI),
 * the number in VALUE, the comment in {@value AbstractRiskItemStorage#STRING_NAME} and the flags in
 * {@value AbstractRiskItemStorage#FLAG_NAME}.
 */
public class RiskItemStorageTableSetup extends DefaultDBTableSetup {

	/**
	 * Creates the setup from its configuration.
	 */
	public RiskItemStorageTableSetup(InstantiationContext aContext, Config aConfig) {
		super(aContext, aConfig);
	}

	/**
	 * The key columns in the order of the storage's dimensions.
	 */
	@Override
	public String[] getKeyColumns() {
		return new String[] { "ELEMENT", "RISK", "INDI" };
	}
}
