/*
 * Stand-in for the absent host framework: a field whose value is typed and shown in a format.
 */
package com.cyrarix.layout.form.model;

import java.text.Format;
import java.text.ParseException;

import com.cyrarix.layout.form.FormField;

public class ComplexField extends FormField {

	private final Format _format;

	public ComplexField(String name, Format format) {
		super(name);
		_format = format;
	}

	@Override
	public Object parse(String text) {
		if (text.isEmpty()) {
			return null;
		}
		try {
			return _format.parseObject(text);
		} catch (ParseException ex) {
			throw new IllegalArgumentException("Cannot read '" + text + "' in " + getName(), ex);
		}
	}

	@Override
	public String getText() {
		return getValue() == null ? "" : _format.format(getValue());
	}
}
