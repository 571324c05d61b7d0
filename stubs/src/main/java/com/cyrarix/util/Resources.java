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

	/** The key's text followed by the arguments. */
	public String getMessage(ResKey key, Object[] args) {
		return key.getKey() + java.util.Arrays.toString(args);
	}
}
