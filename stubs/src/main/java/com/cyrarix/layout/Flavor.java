/*
 * Stand-in for the absent host framework: the size and kind of an image asked for.
 */
package com.cyrarix.layout;

public class Flavor {
	// No image is drawn headless.
}
