package com.cyrarix.risk.base.filter;

import com.cyrarix.basic.col.Filter;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.version.VersionDescriptor;

/**
 * This filter accepts (true) {@link RiskItem}s of the current version.
 */
public class RiskItemCurrentVersionFilter implements Filter {

	/**
	 * The single instance.
	 */
	public static final RiskItemCurrentVersionFilter INSTANCE = new RiskItemCurrentVersionFilter();

	@Override
	public boolean accept(Object anObject) {
		return VersionDescriptor.CURRENT_ID.equals(((RiskItem) anObject).getVersionId());
	}
}
