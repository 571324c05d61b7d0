/*
 * Stand-in for the absent host framework: the command group a command handler belongs to, by name.
 */
package com.cyrarix.tool.boundsec;

public class CommandGroupReference {

	private final String _name;

	private CommandGroupReference(String name) {
		_name = name;
	}

	public static CommandGroupReference valueOf(String name) {
		return new CommandGroupReference(name);
	}

	@Override
	public String toString() {
		return _name;
	}
}
