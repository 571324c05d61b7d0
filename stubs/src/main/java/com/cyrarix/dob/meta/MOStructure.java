/*
 * Stand-in for the absent host framework: a table: a named type with attributes. Association types are
 * tables without attributes.
 */
package com.cyrarix.dob.meta;

import com.cyrarix.dob.MOAttribute;
import com.cyrarix.dob.MetaObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class MOStructure implements MetaObject {

	private final String _name;

	private final Map<String, MOAttribute> _attributes = new LinkedHashMap<>();

	public MOStructure(String name) {
		_name = name;
	}

	@Override
	public String getName() {
		return _name;
	}

	/** Tables with attributes hold knowledge objects; association types have none. */
	@Override
	public boolean isSubtypeOf(String name) {
		return _name.equals(name) || "KnowledgeObject".equals(name) && !_attributes.isEmpty();
	}

	public MOAttribute getAttribute(String name) {
		return _attributes.get(name);
	}

	public void addAttribute(MOAttribute attribute) {
		_attributes.putIfAbsent(attribute.getName(), attribute);
	}

	@Override
	public String toString() {
		return _name;
	}
}
