/*
 * Stand-in for the absent host framework: draws a button as its image.
 */
package com.cyrarix.layout.form.control;

public class ImageButtonRenderer {

	public static final ImageButtonRenderer INSTANCE = new ImageButtonRenderer();
}
