/*
 * Stand-in for the absent host framework: a group of commands.
 */
package com.cyrarix.tool.boundsec.simple;

import com.cyrarix.tool.boundsec.BoundCommandGroup;

public class SimpleBoundCommandGroup implements BoundCommandGroup {

	public static final SimpleBoundCommandGroup READ = new SimpleBoundCommandGroup();

	public static final SimpleBoundCommandGroup CREATE = new SimpleBoundCommandGroup();

	public static final SimpleBoundCommandGroup WRITE = new SimpleBoundCommandGroup();
}
