/*
 * Stand-in for the absent host framework: the model a filter component hands on to its chart.
 */
package com.cyrarix.reporting.report.model;

import com.cyrarix.layout.provider.MetaResourceProvider;

public class FilterVO {

	private final Object _model;

	public FilterVO(Object model) {
		_model = model;
	}

	public Object getModel() {
		return _model;
	}

	@Override
	public String toString() {
		return MetaResourceProvider.INSTANCE.getLabel(_model);
	}
}
