/*
 * Stand-in for the absent host framework: a part of a screen's view.
 */
package com.cyrarix.layout;

public interface Control {
	// A marker for the view parts.
}
