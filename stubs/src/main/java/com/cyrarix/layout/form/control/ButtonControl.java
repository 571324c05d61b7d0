/*
 * Stand-in for the absent host framework: the button property naming its renderer.
 */
package com.cyrarix.layout.form.control;

public class ButtonControl {

	public static final String BUTTON_RENDERER = "buttonRenderer";
}
