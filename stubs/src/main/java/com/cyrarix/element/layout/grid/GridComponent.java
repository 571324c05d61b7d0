/*
 * Stand-in for the absent host framework: the grid editor component (minimal; the layout stand-in owns the
 * full one).
 */
package com.cyrarix.element.layout.grid;

public class GridComponent {
	// Only passed through here.
}
