/*
 * Stand-in for the absent host framework: the command of an assistant step.
 */
package com.cyrarix.tool.boundsec.assistent;

import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.tool.boundsec.CommandHandler;

public class CommandHolder {

	private final CommandHandler _handler;

	public CommandHolder(CommandHandler handler, LayoutComponent step) {
		_handler = handler;
	}

	public CommandHandler getHandler() {
		return _handler;
	}
}
