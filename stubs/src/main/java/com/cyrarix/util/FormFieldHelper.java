/*
 * Stand-in for the absent host framework: reads form field values.
 */
package com.cyrarix.util;

import com.cyrarix.layout.form.FormField;

public class FormFieldHelper {

	public static Object getSingleProperValue(FormField field) {
		return Utils.resolveCollection(field.getValue());
	}

	public static boolean getbooleanValue(FormField field) {
		return Utils.getbooleanValue(getSingleProperValue(field));
	}
}
