/*
 * Stand-in for the absent host framework: told when a field's value changes.
 */
package com.cyrarix.layout.form;

public interface ValueListener {

	void valueChanged(FormField field, Object oldValue, Object newValue);
}
