/*
 * Stand-in for the absent host framework: an object security applies to.
 */
package com.cyrarix.tool.boundsec;

public interface BoundObject {
	// Marker.
}
