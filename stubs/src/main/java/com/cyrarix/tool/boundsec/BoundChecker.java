/*
 * Stand-in for the absent host framework: a component that checks access by roles.
 */
package com.cyrarix.tool.boundsec;

import com.cyrarix.tool.boundsec.simple.SimpleBoundCommandGroup;
import com.cyrarix.tool.boundsec.wrap.BoundedRole;

import java.util.Collection;

public interface BoundChecker {

	Collection<BoundedRole> getRolesForCommandGroup(SimpleBoundCommandGroup group);
}
