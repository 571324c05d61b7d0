/*
 * Stand-in for the absent host framework: the tables and association types of the knowledge base.
 */
package com.cyrarix.dob.meta;

import com.cyrarix.dob.MetaObject;
import com.cyrarix.dob.ex.UnknownTypeException;

import java.util.HashMap;
import java.util.Map;

public class MORepository {

	private final Map<String, MetaObject> _types = new HashMap<>();

	public MetaObject getMetaObject(String name) throws UnknownTypeException {
		MetaObject result = _types.get(name);
		if (result == null) {
			throw new UnknownTypeException(name);
		}
		return result;
	}

	public MetaObject getOrAdd(MetaObject type) {
		return _types.computeIfAbsent(type.getName(), key -> type);
	}
}
