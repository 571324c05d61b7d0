/*
 * Stand-in for the absent host framework: the unchecked application error.
 */
package com.cyrarix.util.error;

public class TopLogicException extends RuntimeException {

	public TopLogicException(Class<?> source, String key) {
		super(source.getName() + "." + key);
	}

	public TopLogicException(Class<?> source, String key, Throwable cause) {
		super(source.getName() + "." + key, cause);
	}
}
