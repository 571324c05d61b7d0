/*
 * Stand-in for the absent host framework: the link of a point comes from the object its series
 * carries for it.
 */
package com.cyrarix.base.chart.generator.url;

import org.jfree.chart.urls.XYURLGenerator;
import org.jfree.data.xy.XYDataset;

import com.cyrarix.base.chart.dataset.ExtendedXYSeries;

public abstract class ExtendedXYSeriesCollectionURLGenerator implements XYURLGenerator {

	@Override
	public String generateURL(XYDataset dataset, int series, int item) {
		return getURLFor(ExtendedXYSeries.objectOf(dataset, series, item));
	}

	public abstract String getURLFor(Object object);
}
