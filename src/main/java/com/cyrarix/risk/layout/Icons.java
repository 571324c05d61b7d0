package com.cyrarix.risk.layout;

import com.cyrarix.layout.basic.ThemeImage;

/**
 * Theme images of the package <code>com.cyrarix.risk.layout</code>.
 */
public class Icons {

	/** Image of an activity. */
	public static ThemeImage ACTIVITY = ThemeImage.icon("/icons/activity.png");

	/** Image of an issue. */
	public static ThemeImage ISSUE = ThemeImage.icon("/icons/issue.png");

	/** Image of a risk. */
	public static ThemeImage RISK = ThemeImage.icon("/icons/risk.png");

	/** Image of a cell holding several KPI values. */
	public static ThemeImage MULTI_KPIINFO = ThemeImage.icon("/icons/multiKpiInfo.png");

}
