/*
 * Stand-in for the absent host framework: a field of a whole number.
 */
package com.cyrarix.layout.form.model;

public class LongField extends AbstractFormField {

	public LongField(String name) {
		super(name);
	}

	@Override
	public Object parse(String text) {
		return text.isEmpty() ? null : Long.valueOf(text.trim());
	}
}
