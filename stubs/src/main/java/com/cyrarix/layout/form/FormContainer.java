/*
 * Stand-in for the absent host framework: a group of form fields (minimal; the layout stand-in owns the full
 * one).
 */
package com.cyrarix.layout.form;

public interface FormContainer {

	boolean hasMember(String name);

	FormField getField(String name);
}
