/*
 * Stand-in for the absent host framework: a part of a flex chart's objects under a key. Values put
 * into it are found by their type, here or in the parent partitions.
 */
package com.cyrarix.reporting.flex.chart.config.model;

import java.util.ArrayList;
import java.util.List;

public class Partition {

	private final Partition _parent;

	private final Object _key;

	private final List<?> _objects;

	private final List<Object> _values = new ArrayList<>();

	public Partition(Partition parent, Object key, List<?> objects) {
		_parent = parent;
		_key = key;
		_objects = objects;
	}

	public Partition getParent() {
		return _parent;
	}

	public Object getKey() {
		return _key;
	}

	public List<?> getObjects() {
		return _objects;
	}

	public void put(Object value) {
		_values.add(value);
	}

	public <T> T get(Class<T> type) {
		for (Object value : _values) {
			if (type.isInstance(value)) {
				return type.cast(value);
			}
		}
		if (type.isInstance(_key)) {
			return type.cast(_key);
		}
		return _parent == null ? null : _parent.get(type);
	}
}
