/*
 * Stand-in for the absent host framework: values of the application's ini sections, read from
 * the system property "SECTION.KEY"; the given default where it is not set.
 */
package com.cyrarix.basic;

public class ConfigurationUtil {

	public static int getIntValue(String section, String key, int defaultValue) {
		String value = System.getProperty(section + "." + key);
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	public static boolean getBoolean(String section, String key, boolean defaultValue) {
		String value = System.getProperty(section + "." + key);
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}
}
