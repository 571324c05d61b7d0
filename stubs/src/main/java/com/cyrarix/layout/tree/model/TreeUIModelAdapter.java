/*
 * Stand-in for the absent host framework: the tree model of a form tree, wrapping the one it was given.
 */
package com.cyrarix.layout.tree.model;

public class TreeUIModelAdapter {

	private final TreeUIModel _impl;

	public TreeUIModelAdapter(TreeUIModel impl) {
		_impl = impl;
	}

	public TreeUIModel getImpl() {
		return _impl;
	}
}
