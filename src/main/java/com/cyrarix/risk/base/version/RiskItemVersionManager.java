package com.cyrarix.risk.base.version;

import com.cyrarix.risk.base.RiskItem;

import java.util.Collection;
import java.util.List;

/**
 * Makes and finds the versions of a structure element's items.
 */
public interface RiskItemVersionManager {

	/**
	 * The current version; compare by identity.
	 */
	VersionDescriptor CURRENT_VERSION = new VersionDescriptor(0L, Integer.MAX_VALUE, null);

	/**
	 * The name of the managed element.
	 */
	String getName();

	/**
	 * The holder of the given version's items; <code>null</code> for an unknown version.
	 */
	RiskItemVersionHolder getRiskItemVersionHolder(VersionDescriptor aVersion);

	/**
	 * The current items of the given type.
	 */
	Collection<RiskItem> getCurrentRiskItems(String aType);

	/**
	 * A new list of the versions: {@link #CURRENT_VERSION} first, then the stored versions,
	 * oldest first.
	 */
	List<VersionDescriptor> getRiskItemVersionDescriptors();

	/**
	 * Stores a copy of the current items as a new version.
	 *
	 * @return The new version; <code>null</code> if it could not be made.
	 */
	VersionDescriptor createRiskItemVersion();
}
