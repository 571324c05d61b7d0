/*
 * Stand-in for the absent host framework: the export of a chart screen into an office template;
 * an additional value provider gives the template's values beside the chart, by key.
 */
package com.cyrarix.reporting.flex.chart.component.export;

import java.util.Map;

import com.cyrarix.basic.config.ConfigurationItem;
import com.cyrarix.reporting.flex.chart.component.AbstractChartComponent;

public class ConfiguredChartExportManager {

	public interface Config extends ConfigurationItem {
		// No further properties.
	}

	public static class DefaultAdditionalChartValueProvider {

		public static final String CHART_TITLE = "chartTitle";

		protected DefaultAdditionalChartValueProvider() {
			// Shared instances of subclasses.
		}

		public void exportAdditionalValues(Map<String, Object> valueMap, AbstractChartComponent component, Config configuration) {
			valueMap.put(CHART_TITLE, component.getResString("title"));
		}
	}
}
