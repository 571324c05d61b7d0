package com.cyrarix.risk.layout.list;

import com.cyrarix.layout.LabelProvider;
import com.cyrarix.layout.ResPrefix;
import com.cyrarix.risk.base.risks.RiskItemUtil;
import com.cyrarix.risk.base.version.VersionDescriptor;

/**
 * Labels versions as {@link RiskItemUtil#getLabel(VersionDescriptor, ResPrefix)} does, with no
 * resource prefix.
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
		return RiskItemUtil.getLabel((VersionDescriptor) aVersion, ResPrefix.GLOBAL);
	}
}
