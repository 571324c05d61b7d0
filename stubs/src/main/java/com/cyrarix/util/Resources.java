/*
 * Stand-in for the absent host framework: the texts of resource keys; there are no message
 * files, a key is its own text.
 */
package com.cyrarix.util;

import com.cyrarix.basic.util.ResKey;

public class Resources {

	private static final Resources INSTANCE = new Resources();

	public static Resources getInstance() {
		return INSTANCE;
	}

	public String getString(ResKey key) {
		return key.getKey();
	}

	/** The key's text; there is always one, so the default is not needed. */
	public String getString(ResKey key, String defaultText) {
		return getString(key);
	}

	/** The key's text followed by the arguments. */
	public String getMessage(ResKey key, Object[] arguments) {
		StringBuilder result = new StringBuilder(getString(key));
		for (Object argument : arguments) {
			result.append(' ').append(argument);
		}
		return result.toString();
	}
}
