/*
 * Stand-in for the absent host framework: a named group of commands.
 */
package com.cyrarix.tool.boundsec.simple;

public class SimpleBoundCommandGroup {

	public static final SimpleBoundCommandGroup READ = new SimpleBoundCommandGroup("read");

	private final String _id;

	public SimpleBoundCommandGroup(String id) {
		_id = id;
	}

	public String getID() {
		return _id;
	}
}
