package com.cyrarix.risk.layout;

import com.cyrarix.basic.col.Filter;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.util.RiskUtil;

/**
 * Accepts the type name "Risk" and {@link RiskItem}s of that type.
 */
public class RiskFilter implements Filter<Object> {

	/**
	 * Creates a {@link RiskFilter}.
	 * 
	 */
	public RiskFilter() {
		/* do nothing */
	}

	private static final String RISK = "Risk";
	
	@Override
	public boolean accept(Object anObject) {
		if (anObject == null) {
			return false;
		}
		// The plain type name also matches, so this filter accepts both type name values and
		// RiskItems.
		if (RISK.equals(anObject)) {
			return true;
		}
		if (anObject instanceof RiskItem) {
			RiskItem item = (RiskItem) anObject;
			return RiskUtil.getRiskItemType(item).equals(RISK);
			}
		return false;
	}
}
