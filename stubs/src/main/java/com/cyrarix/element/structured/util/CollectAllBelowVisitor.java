/*
 * Stand-in for the absent host framework: collects every node below a root.
 */
package com.cyrarix.element.structured.util;

import com.cyrarix.element.core.TraversalVisitor;
import com.cyrarix.element.structured.StructuredElement;

import java.util.ArrayList;
import java.util.List;

public class CollectAllBelowVisitor implements TraversalVisitor {

	private final StructuredElement _root;

	private final List<StructuredElement> _collected = new ArrayList<>();

	public CollectAllBelowVisitor(StructuredElement root) {
		_root = root;
	}

	@Override
	public boolean visit(StructuredElement node, int depth) {
		if (node != _root) {
			_collected.add(node);
		}
		return true;
	}

	public List<StructuredElement> getCollected() {
		return _collected;
	}
}
