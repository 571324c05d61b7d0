/*
 * Stand-in for the absent host framework: a fault of the configuration found at run time.
 */
package com.cyrarix.basic;

public class ConfigurationError extends RuntimeException {

	public ConfigurationError(String message) {
		super(message);
	}
}
