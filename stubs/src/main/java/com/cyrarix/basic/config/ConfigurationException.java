/*
 * Stand-in for the absent host framework: a configuration that cannot be read or applied.
 */
package com.cyrarix.basic.config;

public class ConfigurationException extends Exception {

	public ConfigurationException(String message) {
		super(message);
	}

	public ConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}
