package com.cyrarix.risk.layout.perf;

import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.defaults.ClassDefault;
import com.cyrarix.reporting.flex.chart.config.model.Partition;
import com.cyrarix.reporting.flex.chart.config.partition.Criterion;
import com.cyrarix.reporting.flex.chart.config.partition.PartitionFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link PartitionFunction} creating one partition per swing chart column, each
 * containing all objects of the parent partition.
 */
public class SwingColumnsPartition implements PartitionFunction {

	/** 
	 * Typed configuration interface definition for {@link SwingColumnsPartition}.
	 */
	public interface Config extends PartitionFunction.Config {
		@Override
		@ClassDefault(SwingColumnsPartition.class)
		Class<? extends SwingColumnsPartition> getImplementationClass();
	}

	/**
	 * Creates a {@link SwingColumnsPartition} from the given configuration.
	 * 
	 * @param context The creation context.
	 * @param config The {@link PartitionFunction}s config.
	 */
	public SwingColumnsPartition(InstantiationContext context, SwingColumnsPartition.Config config) {
	}

	/**
	 * Creates one partition per SwingChartColumn constant, in declaration order. Objects are not
	 * split: every partition receives all of the parent's objects.
	 */
	public List<Partition> createPartitions(Partition aParent) {
		List<Partition> result = new ArrayList<>();
		for (SwingChartConstants.SwingChartColumn col : SwingChartConstants.SwingChartColumn.values()) {
			Partition partition = new Partition(aParent, col, aParent.getObjects());
			// Each partition records both the parent partition and the parent's key.
			partition.put(aParent);
			partition.put(aParent.getKey());
			result.add(partition);
		}
		return result;
	}

	/**
	 * Partitions are distinguished by value.
	 */
	public Criterion getCriterion() {
		return Criterion.ValueCriterion.INSTANCE;
	}

}
