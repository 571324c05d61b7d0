/*
 * Stand-in for the absent host framework: a resource key. There are no message files; the
 * key itself is the text.
 */
package com.cyrarix.basic.util;

import java.util.Objects;

public class ResKey {

	private final String _key;

	protected ResKey(String key) {
		_key = key;
	}

	public static ResKey legacy(String key) {
		return new ResKey(key);
	}

	public String getKey() {
		return _key;
	}

	public ResKey suffix(String suffix) {
		return legacy(_key + suffix);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ResKey && Objects.equals(_key, ((ResKey) obj)._key);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(_key);
	}

	@Override
	public String toString() {
		return _key;
	}
}
