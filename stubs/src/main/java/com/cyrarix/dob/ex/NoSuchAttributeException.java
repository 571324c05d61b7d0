/*
 * Stand-in for the absent host framework: a type has no attribute of that name.
 */
package com.cyrarix.dob.ex;

public class NoSuchAttributeException extends Exception {

	public NoSuchAttributeException(String message) {
		super(message);
	}
}
