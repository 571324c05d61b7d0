/*
 * Stand-in for the absent host framework: makes the default view of a field.
 */
package com.cyrarix.layout.form.template;

import com.cyrarix.layout.Control;
import com.cyrarix.layout.form.FormField;
import com.cyrarix.layout.form.control.SelectControl;
import com.cyrarix.layout.form.control.TextInputControl;
import com.cyrarix.layout.form.model.SelectField;

public class DefaultFormFieldControlProvider implements ControlProvider {

	public static final DefaultFormFieldControlProvider INSTANCE = new DefaultFormFieldControlProvider();

	public Control visitFormField(FormField member, Void arg) {
		return new TextInputControl();
	}

	public Control visitSelectField(SelectField member, Void arg) {
		return new SelectControl();
	}
}
