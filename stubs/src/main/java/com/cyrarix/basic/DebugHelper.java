/*
 * Stand-in for the absent host framework: texts for log messages.
 */
package com.cyrarix.basic;

public class DebugHelper {

	public static String toDuration(long millis) {
		return millis + " ms";
	}
}
