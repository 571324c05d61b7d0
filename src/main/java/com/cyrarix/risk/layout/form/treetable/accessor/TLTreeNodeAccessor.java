package com.cyrarix.risk.layout.form.treetable.accessor;

import com.cyrarix.layout.Accessor;
import com.cyrarix.layout.tree.model.TLTreeNode;

/**
 * Reads the value of a column from a node of a generic tree table.
 */
public interface TLTreeNodeAccessor extends Accessor<TLTreeNode> {
	// The column name is the property.
}
