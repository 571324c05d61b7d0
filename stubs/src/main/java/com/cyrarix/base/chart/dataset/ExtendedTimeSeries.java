/*
 * Stand-in for the absent host framework: a time series that carries one object per point.
 */
package com.cyrarix.base.chart.dataset;

import java.util.HashMap;
import java.util.Map;

import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;

public class ExtendedTimeSeries extends TimeSeries {

	private final Map<RegularTimePeriod, Object> _objects = new HashMap<>();

	public ExtendedTimeSeries(String name) {
		super(name);
	}

	public void add(RegularTimePeriod period, double value, Object object) {
		add(period, value);
		_objects.put(period, object);
	}

	public void addOrUpdate(RegularTimePeriod period, double value, Object object) {
		addOrUpdate(period, value);
		_objects.put(period, object);
	}

	/** The object of the point with the given index. */
	public Object getObject(int item) {
		return _objects.get(getTimePeriod(item));
	}
}
