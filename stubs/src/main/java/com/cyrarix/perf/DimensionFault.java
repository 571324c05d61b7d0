/*
 * Stand-in for the absent host framework: a wrong use of a dimensional storage.
 */
package com.cyrarix.perf;

public class DimensionFault extends RuntimeException {

	public DimensionFault(String message) {
		super(message);
	}
}
