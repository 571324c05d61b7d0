/*
 * Stand-in for the absent host framework: a command of a screen, found by its id.
 */
package com.cyrarix.tool.boundsec;

import java.util.Map;

import com.cyrarix.layout.DisplayContext;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.tool.execution.ExecutableState;

public interface CommandHandler {

	String getID();

	ExecutableState isExecutable(LayoutComponent component, Object model, Map<String, Object> values);

	HandlerResult handleCommand(DisplayContext context, LayoutComponent component, Object model,
			Map<String, Object> arguments);
}
