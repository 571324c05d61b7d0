/*
 * Stand-in for the absent host framework: an XY series carrying one object per point, in the
 * order the points are added.
 */
package com.cyrarix.base.chart.dataset;

import java.util.ArrayList;
import java.util.List;

import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class ExtendedXYSeries extends XYSeries {

	private final List<Object> _objects = new ArrayList<>();

	public ExtendedXYSeries(String key) {
		super(key, false, true);
	}

	public void add(double x, double y, Object object) {
		_objects.add(object);
		add(x, y);
	}

	public Object getObject(int item) {
		return _objects.get(item);
	}

	/** The object carried for a point of a collection of such series, null for other datasets. */
	public static Object objectOf(XYDataset dataset, int series, int item) {
		if (dataset instanceof XYSeriesCollection && ((XYSeriesCollection) dataset).getSeries(series) instanceof ExtendedXYSeries) {
			return ((ExtendedXYSeries) ((XYSeriesCollection) dataset).getSeries(series)).getObject(item);
		}
		return null;
	}
}
