package com.cyrarix.risk.base.statusreport;

import com.cyrarix.knowledge.wrap.Wrapper;

/**
 * The status report of a structure element's version, e.g. its "assessment".
 */
public interface RiskItemStatusreport extends Wrapper {
	// Values are read by attribute name.
}
