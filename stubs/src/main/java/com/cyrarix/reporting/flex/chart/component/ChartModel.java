/*
 * Stand-in for the absent host framework: the model of a chart screen, holding the business model
 * the chart is built for.
 */
package com.cyrarix.reporting.flex.chart.component;

import com.cyrarix.layout.provider.MetaResourceProvider;

public class ChartModel {

	private final Object _model;

	public ChartModel(Object model) {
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
