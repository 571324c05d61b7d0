/*
 * Stand-in for the absent host framework: a role.
 */
package com.cyrarix.tool.boundsec.wrap;

public class BoundedRole {
	// Only passed through here.
}
