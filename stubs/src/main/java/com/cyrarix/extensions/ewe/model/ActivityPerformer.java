/*
 * Stand-in for the absent host framework: the performer definition of a workflow activity.
 */
package com.cyrarix.extensions.ewe.model;

public class ActivityPerformer {
	// Only passed through here.
}
