package com.cyrarix.risk.base.filter;

import com.cyrarix.basic.col.Filter;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.version.VersionDescriptor;

/**
 * Accepts the versions from a start version to an end version, both included, in the order of
 * {@link VersionDescriptor}, and the {@link RiskItem}s of those versions.
 */
public class VersionRangeFilter implements Filter {

	private final VersionDescriptor start;

	private final VersionDescriptor end;

	/**
	 * Creates a filter for the given versions; <code>null</code> leaves that side open.
	 */
	public VersionRangeFilter(VersionDescriptor aStart, VersionDescriptor anEnd) {
		this.start = aStart;
		this.end = anEnd;
	}

	/**
	 * Accepts a {@link VersionDescriptor} or a {@link RiskItem} by its version.
	 */
	@Override
	public boolean accept(Object anObject) {
		VersionDescriptor theVersion = anObject instanceof RiskItem
			? ((RiskItem) anObject).getRiskItemVersionHolder().getRiskItemVersionDescriptor()
			: (VersionDescriptor) anObject;
		return (start == null || start.compareTo(theVersion) <= 0) && (end == null || theVersion.compareTo(end) <= 0);
	}
}
