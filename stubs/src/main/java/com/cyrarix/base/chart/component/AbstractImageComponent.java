/*
 * Stand-in for the absent host framework: a screen showing an image built from its model. It
 * passes the model change on with the internal model.
 */
package com.cyrarix.base.chart.component;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.mig.html.layout.LayoutComponent;

public abstract class AbstractImageComponent extends LayoutComponent {

	public interface Config extends LayoutComponent.Config {
		// No further properties.
	}

	public AbstractImageComponent(InstantiationContext context, Config config) throws ConfigurationException {
		super(context, config);
	}

	@Override
	protected void afterModelSet(Object oldModel, Object newModel) {
		afterModelSet(oldModel, newModel, getModel());
	}

	protected void afterModelSet(Object oldModel, Object newModel, Object internalModel) {
		// Nothing to adapt here.
	}
}
