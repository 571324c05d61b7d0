package com.cyrarix.risk.util;

import com.cyrarix.basic.col.Filter;
import com.cyrarix.risk.base.RiskItem;

/**
 * This filter accepts (true) {@link RiskItem}s that are closed or dismissed.
 */
public class RiskItemFinishedFilter implements Filter {

	/**
	 * The single instance.
	 */
	public static final RiskItemFinishedFilter INSTANCE = new RiskItemFinishedFilter();

	@Override
	public boolean accept(Object anObject) {
		return ((RiskItem) anObject).isFinalState();
	}
}
