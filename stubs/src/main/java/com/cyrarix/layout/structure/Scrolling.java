/*
 * Stand-in for the absent host framework: whether a dialog scrolls.
 */
package com.cyrarix.layout.structure;

public enum Scrolling {
	NO, AUTO
}
