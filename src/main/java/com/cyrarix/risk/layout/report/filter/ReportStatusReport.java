package com.cyrarix.risk.layout.report.filter;

import com.cyrarix.basic.config.ConfigurationItem;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.basic.config.annotation.defaults.IntDefault;

/**
 * The interface for the report, which has to be generated for the risk report layout param
 *
 */
public interface ReportStatusReport extends ConfigurationItem {
	
	/**
	 * Property names, shared with the Name annotations below.
	 */
	public static final String WEEKS_BACK = "weeksBack";

	public static final String WEEKS_FROM_TODAY = "weeksFromToday";

	/**
	 * No default is declared for this property, unlike weeksBack.
	 */
	@Name(WEEKS_FROM_TODAY)
	public int getWeeksFromToday();
	
	/**
	 * Falls back to 15 weeks when not configured.
	 */
	@Name(WEEKS_BACK)
	@IntDefault(15)
	public int getWeeksBack();
	
	

}
