/*
 * Stand-in for the absent host framework: the view of a select field.
 */
package com.cyrarix.layout.form.control;

import com.cyrarix.layout.Control;

public class SelectControl implements Control {

	public void setInputStyle(String style) {
		// Headless: no style.
	}
}
