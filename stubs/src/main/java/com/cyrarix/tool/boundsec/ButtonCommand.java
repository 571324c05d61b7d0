/*
 * Stand-in for the absent host framework: a button the stand-in's own screens add (a dialog's
 * close, an assistant's steps, a table's buttons, a message box's answers); always executable,
 * it runs its action.
 */
package com.cyrarix.tool.boundsec;

import java.util.Map;

import com.cyrarix.layout.DisplayContext;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.tool.execution.ExecutableState;

public class ButtonCommand implements CommandHandler {

	/** What the button does. */
	public interface Action {

		HandlerResult handleCommand(DisplayContext context, LayoutComponent component, Object model, Map<String, Object> arguments);
	}

	private final String _id;

	private final Action _action;

	public ButtonCommand(String id, Action action) {
		_id = id;
		_action = action;
	}

	@Override
	public String getID() {
		return _id;
	}

	@Override
	public ExecutableState isExecutable(LayoutComponent component, Object model, Map<String, Object> values) {
		return ExecutableState.EXECUTABLE;
	}

	@Override
	public HandlerResult handleCommand(DisplayContext context, LayoutComponent component, Object model,
			Map<String, Object> arguments) {
		return _action.handleCommand(context, component, model, arguments);
	}
}
