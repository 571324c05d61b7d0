package com.cyrarix.risk.base.issues;

import com.cyrarix.risk.base.RiskItem;

/**
 * An issue.
 */
public interface Issue extends RiskItem {
	// Marker.
}
