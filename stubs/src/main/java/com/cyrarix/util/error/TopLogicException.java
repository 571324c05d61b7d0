/*
 * Stand-in for the absent host framework: the unchecked application error, shown to the user by
 * its resource key.
 */
package com.cyrarix.util.error;

import java.util.Arrays;

import com.cyrarix.basic.util.ResKey;

public class TopLogicException extends RuntimeException {

	private final ResKey _key;

	public TopLogicException(Class<?> source, String key) {
		this(source, key, (Throwable) null);
	}

	public TopLogicException(Class<?> source, String key, Throwable cause) {
		super(source.getName() + "." + key, cause);
		_key = ResKey.legacy(source.getName() + "." + key);
	}

	public TopLogicException(ResKey key) {
		super(key.getKey());
		_key = key;
	}

	public TopLogicException(ResKey key, Throwable cause) {
		super(key.getKey(), cause);
		_key = key;
	}

	public TopLogicException(Class<?> scope, String key, Object[] params) {
		super(scope.getName() + "." + key + Arrays.toString(params));
		_key = ResKey.legacy(scope.getName() + "." + key);
	}

	public ResKey getErrorKey() {
		return _key;
	}
}
