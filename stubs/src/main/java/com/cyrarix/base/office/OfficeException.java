/*
 * Stand-in for the absent host framework: a failure writing an office file.
 */
package com.cyrarix.base.office;

public class OfficeException extends Exception {

	public OfficeException(String message, Throwable cause) {
		super(message, cause);
	}
}
