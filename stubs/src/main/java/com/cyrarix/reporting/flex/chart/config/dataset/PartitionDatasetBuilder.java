/*
 * Stand-in for the absent host framework: the dataset of a flex chart tree of one level; a row per
 * partition (keyed by its key) with the partition's value, in one column under the root's label.
 */
package com.cyrarix.reporting.flex.chart.config.dataset;

import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.layout.provider.MetaLabelProvider;
import com.cyrarix.reporting.flex.chart.config.model.ChartNode;
import com.cyrarix.reporting.flex.chart.config.model.ChartTree;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class PartitionDatasetBuilder extends CategoryDatasetBuilder {

	public PartitionDatasetBuilder(InstantiationContext context, Config config) {
		super(context, config);
	}

	@Override
	public CategoryDataset getDataset(ChartTree tree) {
		DefaultCategoryDataset result = new DefaultCategoryDataset();
		String column = MetaLabelProvider.INSTANCE.getLabel(tree.getRoot().getKey());
		for (ChartNode node : tree.getRoot().getChildren()) {
			Comparable<?> row = (Comparable<?>) node.getKey();
			result.addValue(node.getValue(), row, column);
			tree.registerDataKey(createDataKey(row, column), node.getID());
		}
		return result;
	}
}
