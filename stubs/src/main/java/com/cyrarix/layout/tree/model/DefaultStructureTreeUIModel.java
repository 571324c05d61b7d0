/*
 * Stand-in for the absent host framework: shows a tree model, with or without its root.
 */
package com.cyrarix.layout.tree.model;

public class DefaultStructureTreeUIModel implements TreeUIModel {

	private final TLTreeModel _model;

	private final boolean _rootVisible;

	public DefaultStructureTreeUIModel(TLTreeModel model, boolean rootVisible) {
		_model = model;
		_rootVisible = rootVisible;
	}

	public TLTreeModel getWrappedModel() {
		return _model;
	}

	@Override
	public TLTreeNode getRoot() {
		return _model.getRoot();
	}

	@Override
	public boolean isRootVisible() {
		return _rootVisible;
	}
}
