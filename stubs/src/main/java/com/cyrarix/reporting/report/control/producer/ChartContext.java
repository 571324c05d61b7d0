/*
 * Stand-in for the absent host framework: what a filter component hands its chart: the chart
 * screen's model, named values and the objects that passed the filter.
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

	private Object _model;

	public void setValue(Object key, Object value) {
		_values.put(key, value);
	}

	public void setFilteredObjects(Collection<?> objects) {
		_filteredObjects.clear();
		_filteredObjects.addAll(objects);
	}

	public Collection getFilteredObjects() {
		return _filteredObjects;
	}

	public Object getModel() {
		return _model;
	}

	public void setModel(Object model) {
		_model = model;
	}
}
