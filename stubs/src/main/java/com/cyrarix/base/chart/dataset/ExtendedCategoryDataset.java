/*
 * Stand-in for the absent host framework: a category dataset carrying one object per value.
 */
package com.cyrarix.base.chart.dataset;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jfree.data.category.DefaultCategoryDataset;

public class ExtendedCategoryDataset extends DefaultCategoryDataset {

	private final Map<List<Comparable<?>>, Object> _objects = new HashMap<>();

	@SuppressWarnings("rawtypes")
	public void addValue(double value, Comparable rowKey, Comparable columnKey, Object object) {
		addValue(value, rowKey, columnKey);
		_objects.put(List.of(rowKey, columnKey), object);
	}

	public Object getObject(int row, int column) {
		return _objects.get(List.of(getRowKey(row), getColumnKey(column)));
	}
}
