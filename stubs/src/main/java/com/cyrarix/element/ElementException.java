/*
 * Stand-in for the absent host framework: a failure of the structure layer (unchecked).
 */
package com.cyrarix.element;

public class ElementException extends RuntimeException {

	public ElementException(String message) {
		super(message);
	}
}
