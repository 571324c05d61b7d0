package com.cyrarix.risk.base.risks;

import com.cyrarix.layout.ResPrefix;
import com.cyrarix.risk.base.version.RiskItemVersionHolder;
import com.cyrarix.risk.base.version.RiskItemVersionManager;
import com.cyrarix.risk.base.version.VersionDescriptor;
import com.cyrarix.risk.base.version.VersionUtil;

import java.text.SimpleDateFormat;

/**
 * Labels of versions.
 */
public class RiskItemUtil {

	/**
	 * The label of the version of the given holder, with its date if asked for.
	 */
	public static String getDisplayString(RiskItemVersionHolder aHolder, ResPrefix aPrefix, boolean withDate) {
		return getDisplayString(aHolder, aPrefix, withDate, false);
	}

	/**
	 * The label of the version of the given holder ({@link #getLabel(VersionDescriptor, ResPrefix)});
	 * the short label leaves out the date.
	 */
	public static String getDisplayString(RiskItemVersionHolder aHolder, ResPrefix aPrefix, boolean withDate, boolean shortLabel) {
		VersionDescriptor theVersion = aHolder.getRiskItemVersionDescriptor();
		String theLabel = getLabel(theVersion, aPrefix);
		if (withDate && !shortLabel) {
			theLabel += " (" + new SimpleDateFormat("yyyy-MM-dd").format(VersionUtil.getDateFor(theVersion)) + ")";
		}
		return theLabel;
	}

	/**
	 * The label of the given version: the prefix's "currentVersion" text for the current version,
	 * else "V" and its number.
	 */
	public static String getLabel(VersionDescriptor aVersion, ResPrefix aPrefix) {
		return aVersion == RiskItemVersionManager.CURRENT_VERSION ? aPrefix.key("currentVersion").toString()
			: "V" + aVersion.getSequenceNumber();
	}
}
