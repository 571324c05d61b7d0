/*
 * Stand-in for the absent host framework: an invalid configuration found at run time.
 */
package com.cyrarix.basic;

public class ConfigurationError extends RuntimeException {

	public ConfigurationError(String message, Throwable cause) {
		super(message, cause);
	}

	public ConfigurationError(String message) {
		super(message);
	}
}
