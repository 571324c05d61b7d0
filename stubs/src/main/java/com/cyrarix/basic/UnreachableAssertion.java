/*
 * Stand-in for the absent host framework: an error for a case that cannot happen.
 */
package com.cyrarix.basic;

public class UnreachableAssertion extends Error {

	public UnreachableAssertion(Throwable cause) {
		super(cause);
	}

	public UnreachableAssertion(String message, Throwable cause) {
		super(message, cause);
	}
}
