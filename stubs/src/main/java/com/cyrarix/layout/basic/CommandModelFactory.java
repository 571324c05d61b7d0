/*
 * Stand-in for the absent host framework: makes the button of a command handler on a screen.
 */
package com.cyrarix.layout.basic;

import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.tool.boundsec.CommandHandler;

public class CommandModelFactory {

	public static CommandModel commandModel(CommandHandler handler, LayoutComponent component) {
		return new CommandModel(handler);
	}
}
