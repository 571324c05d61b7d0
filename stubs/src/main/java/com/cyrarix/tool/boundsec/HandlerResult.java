/*
 * Stand-in for the absent host framework: the outcome of a command, success or its errors.
 */
package com.cyrarix.tool.boundsec;

import java.util.ArrayList;
import java.util.List;

import com.cyrarix.basic.util.ResKey;
import com.cyrarix.util.error.TopLogicException;

public class HandlerResult {

	public static final HandlerResult DEFAULT_RESULT = new HandlerResult();

	private final List<ResKey> _errors = new ArrayList<>();

	public static HandlerResult error(ResKey message) {
		HandlerResult result = new HandlerResult();
		result._errors.add(message);
		return result;
	}

	public static HandlerResult error(String key, Class<?> scope) {
		return error(ResKey.legacy(key));
	}

	public void addErrorText(String text) {
		_errors.add(ResKey.legacy(text));
	}

	public void setException(TopLogicException error) {
		_errors.add(error.getErrorKey());
	}

	public boolean isSuccess() {
		return _errors.isEmpty();
	}

	@Override
	public String toString() {
		return isSuccess() ? "ok" : "error: " + _errors;
	}
}
