/*
 * Stand-in for the absent host framework: a screen whose commands are checked against the
 * current user's rights.
 */
package com.cyrarix.tool.boundsec;

import com.cyrarix.tool.boundsec.simple.SimpleBoundCommandGroup;

public interface BoundComponent {

	boolean allowPotentialModel(SimpleBoundCommandGroup group, Object model);
}
