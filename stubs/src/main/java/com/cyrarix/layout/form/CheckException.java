/*
 * Stand-in for the absent host framework: a value refused by a form constraint.
 */
package com.cyrarix.layout.form;

public class CheckException extends Exception {

	public CheckException(String message) {
		super(message);
	}
}
