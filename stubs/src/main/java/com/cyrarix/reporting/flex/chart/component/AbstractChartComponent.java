/*
 * Stand-in for the absent host framework: the screen of a configured chart.
 */
package com.cyrarix.reporting.flex.chart.component;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.mig.html.layout.LayoutComponent;

public abstract class AbstractChartComponent extends LayoutComponent {

	public interface Config extends LayoutComponent.Config {
		// No further properties.
	}

	public AbstractChartComponent(InstantiationContext context, Config config) throws ConfigurationException {
		super(context, config);
	}
}
