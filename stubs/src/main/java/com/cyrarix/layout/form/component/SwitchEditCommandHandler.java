/*
 * Stand-in for the absent host framework: turns a screen with a model from view into edit mode.
 */
package com.cyrarix.layout.form.component;

import java.util.Map;

import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.tool.boundsec.AbstractCommandHandler;
import com.cyrarix.tool.boundsec.HandlerResult;
import com.cyrarix.tool.execution.CombinedExecutabilityRule;
import com.cyrarix.tool.execution.ExecutabilityRule;
import com.cyrarix.tool.execution.ExecutableState;
import com.cyrarix.tool.execution.InViewModeExecutable;

public class SwitchEditCommandHandler extends AbstractCommandHandler {

	public interface Config extends AbstractCommandHandler.Config {
	}

	public static final ExecutabilityRule EXEC_RULE = CombinedExecutabilityRule.combine(InViewModeExecutable.INSTANCE,
		(component, model, values) -> model == null ? ExecutableState.NO_EXEC_NO_MODEL : ExecutableState.EXECUTABLE);

	public SwitchEditCommandHandler(InstantiationContext context, Config config) {
		super(context, config);
	}

	@Override
	public ExecutabilityRule createExecutabilityRule() {
		return EXEC_RULE;
	}

	@Override
	public HandlerResult handleCommand(DisplayContext context, LayoutComponent component, Object model,
			Map<String, Object> arguments) {
		((EditComponent) component).setEditMode();
		return HandlerResult.DEFAULT_RESULT;
	}
}
