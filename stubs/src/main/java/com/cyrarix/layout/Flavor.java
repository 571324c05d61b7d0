/*
 * Stand-in for the absent host framework: the size of an image.
 */
package com.cyrarix.layout;

public enum Flavor {
	DEFAULT
}
