/*
 * Stand-in for the absent host framework: loads a structure element and all elements below it.
 */
package com.cyrarix.element.structured.wrap;

import com.cyrarix.element.structured.StructuredElement;

import java.util.ArrayList;
import java.util.List;

public class SubtreeLoader {

	private final List<StructuredElement> _nodes = new ArrayList<>();

	public void loadTree(StructuredElement root) {
		_nodes.add(root);
		for (StructuredElement child : root.getChildren(null)) {
			loadTree(child);
		}
	}

	public List<StructuredElement> getLoadedNodes() {
		return _nodes;
	}

	public void close() {
		_nodes.clear();
	}
}
