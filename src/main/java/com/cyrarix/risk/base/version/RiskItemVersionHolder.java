package com.cyrarix.risk.base.version;

import com.cyrarix.risk.base.RiskItemHolder;

/**
 * The holder of one version's items: the structure element for the current version, a stored
 * copy for any other.
 */
public interface RiskItemVersionHolder extends RiskItemHolder {

	/**
	 * The version whose items this holder holds.
	 */
	VersionDescriptor getRiskItemVersionDescriptor();

	/**
	 * The manager of the versions this holder belongs to.
	 */
	RiskItemVersionManager getResponsibleManager();
}
