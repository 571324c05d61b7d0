/*
 * Stand-in for the absent host framework: the control showing a filter's settings; headless.
 */
package com.cyrarix.layout.table.filter;

public interface FilterViewControl<C> {
	// No controls are drawn.
}
