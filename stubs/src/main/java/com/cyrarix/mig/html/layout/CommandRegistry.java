/*
 * Stand-in for the absent host framework: takes the ids of a screen's intrinsic commands.
 */
package com.cyrarix.mig.html.layout;

public interface CommandRegistry {

	void registerCommand(String commandId);
}
