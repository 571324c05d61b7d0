/*
 * Stand-in for the absent host framework: the base of a dataset builder for category charts.
 */
package com.cyrarix.reporting.flex.chart.config.dataset;

import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.PolymorphicConfiguration;
import com.cyrarix.reporting.flex.chart.config.model.ChartTree;

import org.jfree.data.category.CategoryDataset;

public abstract class CategoryDatasetBuilder implements DatasetBuilder<CategoryDataset> {

	public interface Config extends PolymorphicConfiguration<CategoryDatasetBuilder> {
		// The class to build.
	}

	public CategoryDatasetBuilder(InstantiationContext context, Config config) {
		// Nothing configured.
	}

	protected ChartTree.DataKey createDataKey(Comparable<?> row, Comparable<?> column) {
		return new ChartTree.CategoryKey(row, column);
	}
}
