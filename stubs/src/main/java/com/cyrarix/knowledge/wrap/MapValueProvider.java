/*
 * Stand-in for the absent host framework: named values held in a map.
 */
package com.cyrarix.knowledge.wrap;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MapValueProvider implements ValueProvider {

	private final Map<String, Object> _values = new LinkedHashMap<>();

	@Override
	public void setValue(String attribute, Object value) {
		_values.put(attribute, value);
	}

	@Override
	public Object getValue(String attribute) {
		return _values.get(attribute);
	}

	@Override
	public Set<String> getAttributeNames() {
		return _values.keySet();
	}
}
