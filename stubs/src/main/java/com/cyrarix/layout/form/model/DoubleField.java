/*
 * Stand-in for the absent host framework: a field of a number.
 */
package com.cyrarix.layout.form.model;

public class DoubleField extends AbstractFormField {

	public DoubleField(String name) {
		super(name);
	}

	@Override
	public Object parse(String text) {
		return text.isEmpty() ? null : Double.valueOf(text.trim());
	}
}
