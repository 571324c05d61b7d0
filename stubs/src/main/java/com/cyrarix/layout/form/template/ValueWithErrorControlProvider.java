/*
 * Stand-in for the absent host framework: shows the error of a field next to its view.
 */
package com.cyrarix.layout.form.template;

public class ValueWithErrorControlProvider implements ControlProvider {

	public static final ValueWithErrorControlProvider INSTANCE = new ValueWithErrorControlProvider();

	public static ValueWithErrorControlProvider newInstance(ControlProvider inner) {
		return new ValueWithErrorControlProvider();
	}
}
