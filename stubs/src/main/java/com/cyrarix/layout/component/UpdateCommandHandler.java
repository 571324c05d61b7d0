/*
 * Stand-in for the absent host framework: the update command; the screen drops what it shows and
 * builds it anew from its model.
 */
package com.cyrarix.layout.component;

import java.util.Map;

import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.tool.boundsec.AbstractCommandHandler;
import com.cyrarix.tool.boundsec.HandlerResult;

public class UpdateCommandHandler extends AbstractCommandHandler {

	public interface Config extends AbstractCommandHandler.Config {
		// Nothing beyond the base.
	}

	public UpdateCommandHandler(InstantiationContext context, Config config) {
		super(context, config);
	}

	@Override
	public HandlerResult handleCommand(DisplayContext context, LayoutComponent component, Object model,
			Map<String, Object> arguments) {
		component.invalidate();
		return HandlerResult.DEFAULT_RESULT;
	}
}
