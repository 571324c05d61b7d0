/*
 * Stand-in for the absent host framework: a flex chart's tree and dataset.
 */
package com.cyrarix.reporting.flex.chart.config.chartbuilder;

import com.cyrarix.reporting.flex.chart.config.model.ChartTree;

public class ChartData<D> {

	private final ChartTree _model;

	private final D _dataset;

	public ChartData(ChartTree model, D dataset) {
		_model = model;
		_dataset = dataset;
	}

	public ChartTree getModel() {
		return _model;
	}

	public D getDataset() {
		return _dataset;
	}
}
