package com.cyrarix.risk.layout.form.treetable.model;

import com.cyrarix.layout.tree.model.TLTreeModel;
import com.cyrarix.risk.layout.form.treetable.accessor.TLTreeNodeAccessor;

/**
 * The tree of a generic tree table with its columns and the accessor reading their values.
 */
public interface GenericTreeTableModel extends TLTreeModel {

	/**
	 * The names of the columns.
	 */
	String[] getColumnNames();

	/**
	 * The accessor reading the column values of the nodes.
	 */
	TLTreeNodeAccessor getNodeAccessor();

	/**
	 * Replaces the accessor reading the column values of the nodes.
	 */
	void setNodeAccessor(TLTreeNodeAccessor anAccessor);
}
