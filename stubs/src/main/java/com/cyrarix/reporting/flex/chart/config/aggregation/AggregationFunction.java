/*
 * Stand-in for the absent host framework: the value of a flex chart tree's leaf.
 */
package com.cyrarix.reporting.flex.chart.config.aggregation;

import com.cyrarix.reporting.flex.chart.config.model.Partition;

public interface AggregationFunction {

	Number calculate(Partition partition);
}
