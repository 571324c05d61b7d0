/*
 * Stand-in for the absent host framework: a role.
 */
package com.cyrarix.tool.boundsec.wrap;

public class BoundedRole {

	private final String _name;

	public BoundedRole(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}
}
