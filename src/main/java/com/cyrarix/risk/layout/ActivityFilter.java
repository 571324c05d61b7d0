package com.cyrarix.risk.layout;

import com.cyrarix.basic.col.Filter;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.util.RiskUtil;

/**
 * Accepts the type name "Activity" and {@link RiskItem}s of that type.
 */
public class ActivityFilter implements Filter<Object> {

	/**
	 * Creates a {@link ActivityFilter}.
	 * 
	 */
	public ActivityFilter() {
		/* do nothing */
	}

	private static final String ACTIVITY = "Activity";
	
	@Override
	public boolean accept(Object anObject) {
		if (anObject == null) {
			return false;
		}
		if (ACTIVITY.equals(anObject)) {
			return true;
		}
		if (anObject instanceof RiskItem) {
			RiskItem item = (RiskItem) anObject;
			return RiskUtil.getRiskItemType(item).equals(ACTIVITY);
		}
		return false;
	}
}
