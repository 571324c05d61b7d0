/*
 * Stand-in for the absent host framework: logging to standard error.
 */
package com.cyrarix.basic;

public class Logger {

	public static void error(String message, Object caller) {
		error(message, null, caller);
	}

	public static void error(String message, Throwable ex, Object caller) {
		log("ERROR", message, ex, caller);
	}

	public static void info(String message, Object caller) {
		log("INFO", message, null, caller);
	}

	public static void warn(String message, Object caller) {
		log("WARN", message, null, caller);
	}

	private static void log(String level, String message, Throwable ex, Object caller) {
		String source = caller instanceof Class ? ((Class<?>) caller).getName() : String.valueOf(caller);
		System.err.println(level + " " + source + ": " + message + (ex == null ? "" : " (" + ex + ")"));
	}
}
