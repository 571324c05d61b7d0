/*
 * Stand-in for the absent host framework: a type of the model, read from the module's model file. Its
 * objects live in a table and are wrapped by the bound wrapper class.
 */
package com.cyrarix.model;

import com.cyrarix.dob.meta.MOStructure;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class TLClass implements TLStructuredType {

	private final String _name;

	private final MOStructure _table;

	private final String _wrapperClass;

	private final Map<String, TLStructuredTypePart> _parts = new LinkedHashMap<>();

	public TLClass(String name, MOStructure table, String wrapperClass) {
		_name = name;
		_table = table;
		_wrapperClass = wrapperClass;
	}

	@Override
	public String getName() {
		return _name;
	}

	public MOStructure getTable() {
		return _table;
	}

	public String getWrapperClass() {
		return _wrapperClass;
	}

	public TLStructuredTypePart getPart(String name) {
		return _parts.get(name);
	}

	public Collection<TLStructuredTypePart> getAllParts() {
		return _parts.values();
	}

	public void addPart(TLStructuredTypePart part) {
		_parts.put(part.getName(), part);
	}

	@Override
	public String toString() {
		return _name;
	}
}
