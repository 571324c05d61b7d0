/*
 * Stand-in for the absent host framework: a field of text.
 */
package com.cyrarix.layout.form.model;


public class StringField extends AbstractFormField {

	public StringField(String name) {
		super(name);
	}

	public String getAsString() {
		return getValue() == null ? "" : getValue().toString();
	}

	@Override
	public Object parse(String text) {
		return text;
	}
}
