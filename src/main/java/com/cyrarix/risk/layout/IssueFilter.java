package com.cyrarix.risk.layout;

import com.cyrarix.basic.col.Filter;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.util.RiskUtil;

/**
 * Accepts the type name "Issue" and {@link RiskItem}s of that type.
 */
public class IssueFilter implements Filter<Object> {

	/**
	 * Creates a {@link IssueFilter}.
	 * 
	 */
	public IssueFilter() {
		/* do nothing */
	}

	private static final String ISSUE = "Issue";
	
	@Override
	public boolean accept(Object anObject) {
		if (anObject == null) {
			return false;
		}
		if (ISSUE.equals(anObject)) {
			return true;
		}
		if (anObject instanceof RiskItem) {
			RiskItem item = (RiskItem) anObject;
			return RiskUtil.getRiskItemType(item).equals(ISSUE);
		}
		return false;
	}
}
