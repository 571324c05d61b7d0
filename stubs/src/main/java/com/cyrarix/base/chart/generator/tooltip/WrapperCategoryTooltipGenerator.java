/*
 * Stand-in for the absent host framework: the tooltip of a value is the label of the object
 * the dataset carries for it, with the value.
 */
package com.cyrarix.base.chart.generator.tooltip;

import org.jfree.chart.labels.CategoryToolTipGenerator;
import org.jfree.data.category.CategoryDataset;

import com.cyrarix.base.chart.dataset.ExtendedCategoryDataset;
import com.cyrarix.layout.provider.MetaResourceProvider;

public class WrapperCategoryTooltipGenerator implements CategoryToolTipGenerator {

	@Override
	public String generateToolTip(CategoryDataset dataset, int row, int column) {
		Object object = dataset instanceof ExtendedCategoryDataset ? ((ExtendedCategoryDataset) dataset).getObject(row, column) : null;
		return MetaResourceProvider.INSTANCE.getLabel(object) + ": " + dataset.getValue(row, column);
	}
}
