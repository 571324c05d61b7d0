/*
 * Stand-in for the absent host framework: the label of a point comes from the object its
 * series carries for it.
 */
package com.cyrarix.base.chart.generator.item;

import org.jfree.chart.labels.XYItemLabelGenerator;
import org.jfree.data.xy.XYDataset;

import com.cyrarix.base.chart.dataset.ExtendedXYSeries;

public abstract class ExtendedXYSeriesCollectionItemLabelGenerator implements XYItemLabelGenerator {

	@Override
	public String generateLabel(XYDataset dataset, int series, int item) {
		return getItemLabelFor(ExtendedXYSeries.objectOf(dataset, series, item));
	}

	public abstract String getItemLabelFor(Object object);
}
