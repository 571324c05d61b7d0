/*
 * Stand-in for the absent host framework: tooltips of time series points from the object each
 * point carries.
 */
package com.cyrarix.base.chart.generator.tooltip;

import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;

import com.cyrarix.base.chart.dataset.ExtendedTimeSeries;

public abstract class ExtendedTimeSeriesCollectionToolTipGenerator implements XYToolTipGenerator {

	@Override
	public String generateToolTip(XYDataset dataset, int series, int item) {
		if (dataset instanceof TimeSeriesCollection && ((TimeSeriesCollection) dataset).getSeries(series) instanceof ExtendedTimeSeries) {
			return getTooltipFor(((ExtendedTimeSeries) ((TimeSeriesCollection) dataset).getSeries(series)).getObject(item));
		}
		return null;
	}

	public abstract String getTooltipFor(Object object);
}
