/*
 * Stand-in for the absent host framework: something to run on a click.
 */
package com.cyrarix.layout.basic;

import com.cyrarix.layout.DisplayContext;
import com.cyrarix.tool.boundsec.HandlerResult;

public interface Command {

	HandlerResult executeCommand(DisplayContext context);
}
