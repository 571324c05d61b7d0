/*
 * Stand-in for the absent host framework: the base of command handlers a button of a screen
 * runs; its default label key is its id.
 */
package com.cyrarix.base.services.simpleajax;

import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.util.ResKey;
import com.cyrarix.tool.boundsec.AbstractCommandHandler;

public abstract class AJAXCommandHandler extends AbstractCommandHandler {

	public interface Config extends AbstractCommandHandler.Config {
		// No further properties.
	}

	public AJAXCommandHandler(InstantiationContext context, Config config) {
		super(context, config);
	}

	public ResKey getDefaultI18NKey() {
		return ResKey.legacy(getID());
	}
}
