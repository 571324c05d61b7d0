/*
 * Stand-in for the absent host framework: a node of a flex chart tree, with its key, objects,
 * value and an ID its tree finds it by.
 */
package com.cyrarix.reporting.flex.chart.config.model;

import java.util.ArrayList;
import java.util.List;

public class ChartNode {

	private final Object _key;

	private final ChartNode _parent;

	private final List<?> _objects;

	private final Number _value;

	private final int _depth;

	private final List<ChartNode> _children = new ArrayList<>();

	private final String _id;

	public ChartNode(Object key, ChartNode parent, List<?> objects, Number value, ChartTree tree, int depth) {
		_key = key;
		_parent = parent;
		_objects = objects;
		_value = value;
		_depth = depth;
		if (parent != null) {
			parent._children.add(this);
		}
		_id = tree.register(this);
	}

	public Object getKey() {
		return _key;
	}

	public ChartNode getParent() {
		return _parent;
	}

	public List<ChartNode> getChildren() {
		return _children;
	}

	public List<?> getObjects() {
		return _objects;
	}

	public Number getValue() {
		return _value;
	}

	public int getDepth() {
		return _depth;
	}

	public String getID() {
		return _id;
	}
}
