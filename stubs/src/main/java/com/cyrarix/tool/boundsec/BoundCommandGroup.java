/*
 * Stand-in for the absent host framework: a group of commands a right is given for.
 */
package com.cyrarix.tool.boundsec;

public interface BoundCommandGroup {
	// Groups are compared by identity.
}
