/*
 * Stand-in for the absent host framework: access decisions. The one current user is allowed everything.
 */
package com.cyrarix.tool.boundsec.manager;

import com.cyrarix.tool.boundsec.wrap.BoundedRole;

import java.util.Collection;

public class AccessManager {

	private static final AccessManager INSTANCE = new AccessManager();

	public static AccessManager getInstance() {
		return INSTANCE;
	}

	public <T> Collection<T> getAllowedBusinessObjects(Object person, Collection<BoundedRole> roles, Collection<T> objects) {
		return objects;
	}
}
