/*
 * Stand-in for the absent host framework: a field of text.
 */
package com.cyrarix.layout.form.model;

import com.cyrarix.layout.form.FormField;

public class StringField extends FormField {

	public StringField(String name) {
		super(name);
	}

	@Override
	public Object parse(String text) {
		return text;
	}
}
