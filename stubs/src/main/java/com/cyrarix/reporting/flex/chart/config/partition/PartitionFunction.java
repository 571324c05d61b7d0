/*
 * Stand-in for the absent host framework: splits a partition of a flex chart into its children.
 */
package com.cyrarix.reporting.flex.chart.config.partition;

import com.cyrarix.basic.config.PolymorphicConfiguration;
import com.cyrarix.reporting.flex.chart.config.model.Partition;

import java.util.List;

public interface PartitionFunction {

	interface Config extends PolymorphicConfiguration<PartitionFunction> {
		// The class to build.
	}

	List<Partition> createPartitions(Partition parent);

	Criterion getCriterion();
}
