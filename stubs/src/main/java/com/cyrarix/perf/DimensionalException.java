/*
 * Stand-in for the absent host framework: a failed access to a dimensional storage.
 */
package com.cyrarix.perf;

public class DimensionalException extends Exception {

	public DimensionalException(String message) {
		super(message);
	}

	public DimensionalException(Throwable cause) {
		super(cause);
	}
}
