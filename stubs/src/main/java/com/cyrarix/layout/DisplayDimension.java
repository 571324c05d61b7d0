/*
 * Stand-in for the absent host framework: a size with its unit; headless, dialogs have none.
 */
package com.cyrarix.layout;

public class DisplayDimension {

	private DisplayDimension() {
		// Headless: dialogs have no size.
	}

	public static DisplayDimension dim(int size, DisplayUnit unit) {
		return new DisplayDimension();
	}
}
