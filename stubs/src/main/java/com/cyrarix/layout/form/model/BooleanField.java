/*
 * Stand-in for the absent host framework: a checkbox.
 */
package com.cyrarix.layout.form.model;

import com.cyrarix.layout.form.FormField;

public class BooleanField extends FormField {

	public BooleanField(String name) {
		super(name);
	}

	public boolean getAsBoolean() {
		return Boolean.TRUE.equals(getValue());
	}

	public void setAsBoolean(boolean value) {
		setValue(Boolean.valueOf(value));
	}

	@Override
	public Object parse(String text) {
		return Boolean.valueOf(text);
	}
}
