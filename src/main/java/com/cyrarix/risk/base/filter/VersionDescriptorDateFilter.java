package com.cyrarix.risk.base.filter;

import com.cyrarix.basic.col.Filter;
import com.cyrarix.risk.base.version.RiskItemVersionManager;
import com.cyrarix.risk.base.version.VersionDescriptor;
import com.cyrarix.risk.base.version.VersionUtil;

import java.util.Date;

/**
 * Accepts the {@link VersionDescriptor}s dated from a start to an end, both included. The
 * current version is dated now, so only the start applies to it.
 */
public class VersionDescriptorDateFilter implements Filter {

	private final Date from;

	private final Date to;

	/**
	 * Creates a filter for the given dates; <code>null</code> leaves that side open.
	 */
	public VersionDescriptorDateFilter(Date aFrom, Date aTo) {
		this.from = aFrom;
		this.to = aTo;
	}

	@Override
	public boolean accept(Object anObject) {
		VersionDescriptor theVersion = (VersionDescriptor) anObject;
		Date theDate = VersionUtil.getDateFor(theVersion);
		if (from != null && theDate.before(from)) {
			return false;
		}
		return to == null || theVersion == RiskItemVersionManager.CURRENT_VERSION || !theDate.after(to);
	}
}
