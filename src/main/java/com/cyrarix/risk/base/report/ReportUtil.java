package com.cyrarix.risk.base.report;

import com.cyrarix.basic.ConfigurationUtil;
import com.cyrarix.risk.base.version.RiskItemVersionManager;

import java.awt.Color;
import java.awt.Paint;
import java.util.List;

/**
 * Settings and helpers of the reports, read from the configuration section "Report".
 */
public class ReportUtil {

	/** The configuration section of the reports. */
	public static final String SECTION_NAME = "Report";

	/** Whether the version lists of the reports offer the current version (default true). */
	public static final boolean SHOW_CURRENT_VERSION = ConfigurationUtil.getBoolean(SECTION_NAME, "showCurrentVersion", true);

	/**
	 * Removes the current version from the given versions, in place.
	 */
	public static void removeCurrentVersion(List someVersions) {
		someVersions.remove(RiskItemVersionManager.CURRENT_VERSION);
	}

	/**
	 * The configured maximum impact; 0 if none is configured.
	 */
	public static double getMaxImpactFromConfig() {
		return ConfigurationUtil.getIntValue(SECTION_NAME, "maxImpact", 0);
	}

	/**
	 * Whether charts mark the current version (default true).
	 */
	public static boolean isHighlightCurrentVersion() {
		return ConfigurationUtil.getBoolean(SECTION_NAME, "highlightCurrentVersion", true);
	}

	/**
	 * The colour of the current version's marker.
	 */
	public static Paint getCurrentVersionMarkerColor() {
		return new Color(0xD8E4F8);
	}
}
