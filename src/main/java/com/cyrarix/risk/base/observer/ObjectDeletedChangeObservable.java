package com.cyrarix.risk.base.observer;

import java.util.HashMap;
import java.util.Map;

/**
 * What is left of a deleted object for its observers: values by key ("name", "metaObject").
 */
public class ObjectDeletedChangeObservable {

	private final Map<String, Object> data;

	/**
	 * Keeps a copy of the given values.
	 */
	public ObjectDeletedChangeObservable(Map<String, Object> someData) {
		data = new HashMap<>(someData);
	}

	/**
	 * The value kept under the given key.
	 */
	public Object get(String aKey) {
		return data.get(aKey);
	}
}
