/*
 * Stand-in for the absent host framework: the texts of resource keys; there are no message
 * files, a key is its own text, a message its key followed by its arguments.
 */
package com.cyrarix.util;

import java.util.Arrays;
import java.util.stream.Collectors;

import com.cyrarix.basic.util.ResKey;

public class Resources {

	private static final Resources INSTANCE = new Resources();

	public static Resources getInstance() {
		return INSTANCE;
	}

	public String getString(ResKey key) {
		return key.getKey();
	}

	public String getMessage(ResKey key, Object[] args) {
		return key.getKey() + Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(", ", "(", ")"));
	}

	/** The key's text; there is always one, so the default is not needed. */
	public String getString(ResKey key, String defaultText) {
		return getString(key);
	}
}
