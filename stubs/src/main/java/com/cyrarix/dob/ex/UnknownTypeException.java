/*
 * Stand-in for the absent host framework: the knowledge base has no type of that name.
 */
package com.cyrarix.dob.ex;

public class UnknownTypeException extends Exception {

	public UnknownTypeException(String message) {
		super(message);
	}
}
