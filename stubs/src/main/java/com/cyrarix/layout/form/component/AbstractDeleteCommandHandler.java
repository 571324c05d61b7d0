/*
 * Stand-in for the absent host framework: deletes the screen's model; the screen then shows
 * no model.
 */
package com.cyrarix.layout.form.component;

import java.util.Map;

import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.util.ResKey;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.tool.boundsec.AbstractCommandHandler;
import com.cyrarix.tool.boundsec.HandlerResult;
import com.cyrarix.util.error.TopLogicException;

public abstract class AbstractDeleteCommandHandler extends AbstractCommandHandler {

	public interface Config extends AbstractCommandHandler.Config {
	}

	public AbstractDeleteCommandHandler(InstantiationContext context, Config config) {
		super(context, config);
	}

	protected abstract void doDeleteObject(LayoutComponent component, Object model, Map<String, Object> arguments);

	protected TopLogicException failCannotDelete() {
		return new TopLogicException(ResKey.legacy("layout.form.cannotDelete"));
	}

	@Override
	public HandlerResult handleCommand(DisplayContext context, LayoutComponent component, Object model,
			Map<String, Object> arguments) {
		try {
			doDeleteObject(component, model, arguments);
		} catch (TopLogicException ex) {
			return HandlerResult.error(ex.getErrorKey());
		}
		component.setModel(null);
		return HandlerResult.DEFAULT_RESULT;
	}
}
