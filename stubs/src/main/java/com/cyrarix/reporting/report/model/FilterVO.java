/*
 * Stand-in for the absent host framework: the model a filter component hands on to its chart.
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
