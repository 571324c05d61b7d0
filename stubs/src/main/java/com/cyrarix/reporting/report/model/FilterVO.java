/*
 * Stand-in for the absent host framework: the values of a report filter and the business model
 * they filter.
 */
package com.cyrarix.reporting.report.model;

public class FilterVO {

	private final Object _model;

	public FilterVO(Object model) {
		_model = model;
	}

	public Object getModel() {
		return _model;
	}
}
