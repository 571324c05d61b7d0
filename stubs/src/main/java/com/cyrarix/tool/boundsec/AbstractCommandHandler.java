/*
 * Stand-in for the absent host framework: the base of configured command handlers.
 */
package com.cyrarix.tool.boundsec;

import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.PolymorphicConfiguration;
import com.cyrarix.basic.config.annotation.Mandatory;
import com.cyrarix.basic.config.annotation.Name;

public abstract class AbstractCommandHandler implements CommandHandler {

	public interface Config extends PolymorphicConfiguration<CommandHandler> {

		@Name("id")
		@Mandatory
		String getId();
	}

	private final Config _config;

	public AbstractCommandHandler(InstantiationContext context, Config config) {
		_config = config;
	}

	public Config getConfig() {
		return _config;
	}

	@Override
	public String getID() {
		return _config.getId();
	}
}
