/*
 * Stand-in for the absent host framework: report settings; ini "Reporting.useVistaCompatibleImages"
 * (default false: charts draw the theme's images).
 */
package com.cyrarix.reporting.report.util;

import com.cyrarix.basic.ConfigurationUtil;

public class ReportUtilities {

	public static boolean useVistaCompatibleImages() {
		return ConfigurationUtil.getBoolean("Reporting", "useVistaCompatibleImages", false);
	}
}
