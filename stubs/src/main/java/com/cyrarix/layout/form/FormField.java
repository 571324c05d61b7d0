/*
 * Stand-in for the absent host framework: a form field (minimal; the layout stand-in owns the full one).
 */
package com.cyrarix.layout.form;

public interface FormField {

	Object getValue();

	boolean isChanged();
}
