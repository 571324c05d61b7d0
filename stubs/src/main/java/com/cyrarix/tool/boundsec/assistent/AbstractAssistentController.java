/*
 * Stand-in for the absent host framework: the controller of an assistant: its configuration.
 */
package com.cyrarix.tool.boundsec.assistent;

import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.PolymorphicConfiguration;

public abstract class AbstractAssistentController {

	public interface Config extends PolymorphicConfiguration<AbstractAssistentController> {
	}

	private final Config _config;

	public AbstractAssistentController(InstantiationContext context, Config config) {
		_config = config;
	}

	public Config getConfig() {
		return _config;
	}
}
