/*
 * Stand-in for the absent host framework: a select field shown as a table of its options.
 */
package com.cyrarix.layout.form.model;

import java.util.List;

import com.cyrarix.layout.Accessor;

public class SelectionTableField extends SelectField {

	private final Accessor<?> _accessor;

	public SelectionTableField(String name, List<?> options, Accessor<?> accessor, boolean multiple) {
		super(name, options, multiple);
		_accessor = accessor;
	}

	public Accessor<?> getAccessor() {
		return _accessor;
	}
}
