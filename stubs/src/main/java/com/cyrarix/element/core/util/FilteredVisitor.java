/*
 * Stand-in for the absent host framework: collects the nodes of a tree walk that the filter accepts.
 */
package com.cyrarix.element.core.util;

import com.cyrarix.basic.col.Filter;
import com.cyrarix.element.core.TraversalVisitor;
import com.cyrarix.element.structured.StructuredElement;

import java.util.ArrayList;
import java.util.List;

public class FilteredVisitor implements TraversalVisitor {

	private final Filter<Object> _filter;

	private final List<Object> _result = new ArrayList<>();

	public FilteredVisitor(Filter<Object> filter) {
		_filter = filter;
	}

	@Override
	public boolean visit(StructuredElement node, int depth) {
		if (_filter.accept(node)) {
			_result.add(node);
		}
		return true;
	}

	public List<Object> getResult() {
		return _result;
	}
}
