/*
 * Stand-in for the absent host framework: makes a flex chart's dataset from its tree.
 */
package com.cyrarix.reporting.flex.chart.config.dataset;

import com.cyrarix.reporting.flex.chart.config.model.ChartTree;

public interface DatasetBuilder<D> {

	D getDataset(ChartTree tree);
}
