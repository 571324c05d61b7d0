/*
 * Stand-in for the absent host framework: the view of a text field.
 */
package com.cyrarix.layout.form.control;

import com.cyrarix.layout.Control;

public class TextInputControl implements Control {

	public void setColumns(int columns) {
		// Headless: no width.
	}
}
