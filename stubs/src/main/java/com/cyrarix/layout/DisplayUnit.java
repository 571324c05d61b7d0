/*
 * Stand-in for the absent host framework: the unit of a size.
 */
package com.cyrarix.layout;

public enum DisplayUnit {
	PIXEL, PERCENT
}
