/*
 * Stand-in for the absent host framework: a fixed filter of a column with its label.
 */
package com.cyrarix.layout.table.filter;

import com.cyrarix.basic.col.Filter;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.DisplayValue;

public class StaticFilterWrapper implements ConfiguredFilter {

	private final Filter<Object> _filter;

	private final DisplayValue _label;

	@SuppressWarnings("unchecked")
	public StaticFilterWrapper(Filter<?> filter, DisplayValue label) {
		_filter = (Filter<Object>) filter;
		_label = label;
	}

	@Override
	public boolean accept(Object cellValue) {
		return _filter.accept(cellValue);
	}

	@Override
	public String getLabel(DisplayContext context) {
		return _label.get(context);
	}
}
