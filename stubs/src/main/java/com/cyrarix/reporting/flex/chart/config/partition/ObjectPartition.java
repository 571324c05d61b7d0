/*
 * Stand-in for the absent host framework: one partition per object of the parent, keyed by the
 * object, in the parent's order.
 */
package com.cyrarix.reporting.flex.chart.config.partition;

import com.cyrarix.reporting.flex.chart.config.model.Partition;

import java.util.ArrayList;
import java.util.List;

public class ObjectPartition implements PartitionFunction {

	public static final ObjectPartition INSTANCE = new ObjectPartition();

	@Override
	public List<Partition> createPartitions(Partition parent) {
		List<Partition> result = new ArrayList<>();
		for (Object object : parent.getObjects()) {
			result.add(new Partition(parent, object, List.of(object)));
		}
		return result;
	}

	@Override
	public Criterion getCriterion() {
		return Criterion.ValueCriterion.INSTANCE;
	}
}
