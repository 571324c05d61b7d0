/*
 * Stand-in for the absent host framework: a checkbox.
 */
package com.cyrarix.layout.form.model;

import com.cyrarix.layout.form.FormField;

public class BooleanField extends FormField {

	public BooleanField(String name) {
		super(name);
	}

	@Override
	public Object parse(String text) {
		return Boolean.valueOf(text);
	}
}
