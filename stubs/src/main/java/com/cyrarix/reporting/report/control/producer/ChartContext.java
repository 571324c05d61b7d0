/*
 * Stand-in for the absent host framework: what a filter component hands its chart: named values
 * and the objects that passed the filter.
 */
package com.cyrarix.reporting.report.control.producer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartContext {

	private final Map<Object, Object> _values = new HashMap<>();

	private final List<Object> _filteredObjects = new ArrayList<>();

	public void setValue(Object key, Object value) {
		_values.put(key, value);
	}

	public void setFilteredObjects(Collection<?> objects) {
		_filteredObjects.clear();
		_filteredObjects.addAll(objects);
	}
}
