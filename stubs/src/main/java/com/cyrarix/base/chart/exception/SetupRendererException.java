/*
 * Stand-in for the absent host framework: a chart renderer that cannot be set up.
 */
package com.cyrarix.base.chart.exception;

public class SetupRendererException extends RuntimeException {

	public SetupRendererException(Class<?> source, String message) {
		super(source.getName() + ": " + message);
	}
}
