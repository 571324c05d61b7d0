/*
 * Stand-in for the absent host framework: a prefix of resource keys.
 */
package com.cyrarix.layout;

import com.cyrarix.basic.util.ResKey;

public class ResPrefix {

	public static final ResPrefix GLOBAL = new ResPrefix("");

	private final String _prefix;

	protected ResPrefix(String prefix) {
		_prefix = prefix;
	}

	public static ResPrefix legacyString(String prefix) {
		return new ResPrefix(prefix.isEmpty() || prefix.endsWith(".") ? prefix : prefix + ".");
	}

	public ResPrefix append(String suffix) {
		return legacyString(_prefix + suffix);
	}

	public ResKey key(String suffix) {
		return ResKey.legacy(_prefix + suffix);
	}

	@Override
	public String toString() {
		return _prefix;
	}
}
