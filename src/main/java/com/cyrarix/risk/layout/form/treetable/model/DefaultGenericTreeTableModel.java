package com.cyrarix.risk.layout.form.treetable.model;

import com.cyrarix.risk.layout.form.treetable.accessor.TLTreeNodeAccessor;

/**
 * {@link GenericTreeTableModel} of {@link DefaultGenericTreeTableNode}s.
 */
public class DefaultGenericTreeTableModel implements GenericTreeTableModel {

	private final String[] columnNames;

	private TLTreeNodeAccessor nodeAccessor;

	private DefaultGenericTreeTableNode root;

	/**
	 * Creates a model without root reading the given columns with the given accessor.
	 */
	public DefaultGenericTreeTableModel(TLTreeNodeAccessor anAccessor, String[] someColumnNames) {
		this.nodeAccessor = anAccessor;
		this.columnNames = someColumnNames;
	}

	@Override
	public DefaultGenericTreeTableNode getRoot() {
		return this.root;
	}

	/**
	 * Sets the root node.
	 */
	public void setRoot(DefaultGenericTreeTableNode aRoot) {
		this.root = aRoot;
	}

	@Override
	public String[] getColumnNames() {
		return this.columnNames;
	}

	@Override
	public TLTreeNodeAccessor getNodeAccessor() {
		return this.nodeAccessor;
	}

	@Override
	public void setNodeAccessor(TLTreeNodeAccessor anAccessor) {
		this.nodeAccessor = anAccessor;
	}
}
