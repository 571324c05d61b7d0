/*
 * Stand-in for the absent host framework: the size of an image asked for.
 */
package com.cyrarix.layout;

public enum Flavor {
	// The headless host knows no sizes.
}
