/*
 * Stand-in for the absent host framework: finds the object whose rights a command checks.
 */
package com.cyrarix.tool.boundsec;

public interface SecurityObjectProvider {

	BoundObject getSecurityObject(BoundChecker checker, Object model, BoundCommandGroup group);
}
