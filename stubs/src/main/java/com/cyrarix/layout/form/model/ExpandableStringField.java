/*
 * Stand-in for the absent host framework: a text field that may be shown collapsed.
 */
package com.cyrarix.layout.form.model;

public class ExpandableStringField extends StringField {

	public ExpandableStringField(String name) {
		super(name);
	}

	public void setCollapsed(boolean collapsed) {
		// Headless: always shown in full.
	}
}
