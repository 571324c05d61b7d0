/*
 * Stand-in for the absent host framework: the filters of a column; a row passes when no
 * filter is picked or one picked filter accepts its cell.
 */
package com.cyrarix.layout.table;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.cyrarix.layout.table.filter.ConfiguredFilter;
import com.cyrarix.layout.table.filter.FilterDialogBuilder;

public class TableFilter {

	private final List<ConfiguredFilter> _filters;

	private final Set<ConfiguredFilter> _picked = new LinkedHashSet<>();

	public TableFilter(FilterDialogBuilder dialog, List<ConfiguredFilter> filters, boolean option) {
		_filters = new ArrayList<>(filters);
	}

	public List<ConfiguredFilter> getFilters() {
		return _filters;
	}

	/** Picks or, when picked, drops the filter of the given position. */
	public void toggle(ConfiguredFilter filter) {
		if (!_picked.remove(filter)) {
			_picked.add(filter);
		}
	}

	public boolean isPicked(ConfiguredFilter filter) {
		return _picked.contains(filter);
	}

	public boolean accept(Object cellValue) {
		return _picked.isEmpty() || _picked.stream().anyMatch(f -> f.accept(cellValue));
	}
}
