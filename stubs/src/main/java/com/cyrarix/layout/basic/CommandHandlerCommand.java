/*
 * Stand-in for the absent host framework: runs a command handler on a screen with arguments.
 */
package com.cyrarix.layout.basic;

import java.util.Map;

import com.cyrarix.layout.DisplayContext;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.tool.boundsec.CommandHandler;
import com.cyrarix.tool.boundsec.HandlerResult;

public class CommandHandlerCommand implements Command {

	private final CommandHandler _handler;

	private final LayoutComponent _component;

	private final Map<String, Object> _arguments;

	public CommandHandlerCommand(CommandHandler handler, LayoutComponent component, Map<String, Object> arguments) {
		_handler = handler;
		_component = component;
		_arguments = arguments;
	}

	@Override
	public HandlerResult executeCommand(DisplayContext context) {
		return _handler.handleCommand(context, _component, _component.getModel(), _arguments);
	}
}
