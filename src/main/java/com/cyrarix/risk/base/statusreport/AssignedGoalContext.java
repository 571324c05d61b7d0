package com.cyrarix.risk.base.statusreport;

/**
 * The context the values of assigned goals are read in, such as the structure element holding the
 * goals.
 */
public interface AssignedGoalContext {
	// Marker.
}
