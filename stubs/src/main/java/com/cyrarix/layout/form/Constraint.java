/*
 * Stand-in for the absent host framework: a rule a form field's value must meet.
 */
package com.cyrarix.layout.form;

public interface Constraint {

	boolean check(Object value) throws CheckException;
}
