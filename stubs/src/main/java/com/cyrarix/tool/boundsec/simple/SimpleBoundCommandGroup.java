/*
 * Stand-in for the absent host framework: a group of commands.
 */
package com.cyrarix.tool.boundsec.simple;

public class SimpleBoundCommandGroup {

	public static final SimpleBoundCommandGroup READ = new SimpleBoundCommandGroup();

	public static final SimpleBoundCommandGroup WRITE = new SimpleBoundCommandGroup();
}
