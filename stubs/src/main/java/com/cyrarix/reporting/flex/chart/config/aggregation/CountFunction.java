/*
 * Stand-in for the absent host framework: a leaf's value is the number of its partition's objects.
 */
package com.cyrarix.reporting.flex.chart.config.aggregation;

import com.cyrarix.reporting.flex.chart.config.model.Partition;

public class CountFunction implements AggregationFunction {

	public static final CountFunction INSTANCE = new CountFunction();

	@Override
	public Number calculate(Partition partition) {
		return partition.getObjects().size();
	}
}
