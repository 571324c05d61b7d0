/*
 * Stand-in for the absent host framework: makes the field of a table cell.
 */
package com.cyrarix.layout.table.model;

import com.cyrarix.layout.Accessor;
import com.cyrarix.layout.form.FormMember;

public interface FieldProvider {

	@SuppressWarnings("rawtypes")
	FormMember createField(Object model, Accessor accessor, String property);
}
