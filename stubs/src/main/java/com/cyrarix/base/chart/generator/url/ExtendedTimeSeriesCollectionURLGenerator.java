/*
 * Stand-in for the absent host framework: links of time series points from the object each point
 * carries.
 */
package com.cyrarix.base.chart.generator.url;

import org.jfree.chart.urls.XYURLGenerator;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;

import com.cyrarix.base.chart.dataset.ExtendedTimeSeries;

public abstract class ExtendedTimeSeriesCollectionURLGenerator implements XYURLGenerator {

	@Override
	public String generateURL(XYDataset dataset, int series, int item) {
		if (dataset instanceof TimeSeriesCollection && ((TimeSeriesCollection) dataset).getSeries(series) instanceof ExtendedTimeSeries) {
			return getURLFor(((ExtendedTimeSeries) ((TimeSeriesCollection) dataset).getSeries(series)).getObject(item));
		}
		return null;
	}

	public abstract String getURLFor(Object object);
}
