/*
 * Stand-in for the absent host framework: what a chart producer draws from, the chart screen's
 * model and the objects its filter lets pass.
 */
package com.cyrarix.reporting.report.control.producer;

import java.util.Collection;

public class ChartContext {

	private final Object _model;

	private Collection _filteredObjects;

	public ChartContext(Object model) {
		_model = model;
	}

	public Object getModel() {
		return _model;
	}

	public Collection getFilteredObjects() {
		return _filteredObjects;
	}

	public void setFilteredObjects(Collection objects) {
		_filteredObjects = objects;
	}
}
