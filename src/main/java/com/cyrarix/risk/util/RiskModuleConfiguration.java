package com.cyrarix.risk.util;

import com.cyrarix.basic.config.ConfigurationItem;
import com.cyrarix.basic.config.annotation.Name;

/**
 * The application-wide configuration of the risk module.
 */
public interface RiskModuleConfiguration extends ConfigurationItem {

	/**
	 * Property name of {@link #getAllowChartWithoutVersions()}.
	 */
	String ALLOW_CHART_WITHOUT_VERSIONS = "allowChartWithoutVersions";

	/**
	 * Whether the chart of an item is shown although its structure element has no versions.
	 */
	@Name(ALLOW_CHART_WITHOUT_VERSIONS)
	boolean getAllowChartWithoutVersions();
}
