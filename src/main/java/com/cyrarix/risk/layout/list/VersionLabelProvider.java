package com.cyrarix.risk.layout.list;

import com.cyrarix.layout.LabelProvider;
import com.cyrarix.risk.base.version.RiskItemVersionManager;
import com.cyrarix.risk.base.version.VersionDescriptor;

/**
 * Labels versions: "current" for the current version, else "V" and the version's number.
 */
public class VersionLabelProvider implements LabelProvider {

	/** The single instance. */
	public static final VersionLabelProvider INSTANCE = new VersionLabelProvider();

	private VersionLabelProvider() {
		// singleton instance
	}

	@Override
	public String getLabel(Object aVersion) {
		if (aVersion == null) {
			return "";
		}
		VersionDescriptor theVersion = (VersionDescriptor) aVersion;
		return theVersion == RiskItemVersionManager.CURRENT_VERSION ? "current" : "V" + theVersion.getSequenceNumber();
	}
}
