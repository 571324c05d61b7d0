/*
 * Stand-in for the absent host framework: the base of the value fields.
 */
package com.cyrarix.layout.form.model;

import com.cyrarix.layout.form.FormField;

public abstract class AbstractFormField extends FormField {

	protected AbstractFormField(String name) {
		super(name);
	}

	public void setCssClasses(String classes) {
		// Headless: no style.
	}
}
