/*
 * Stand-in for the absent host framework: a node of a tree model, holding a business object.
 */
package com.cyrarix.layout.tree.model;

import java.util.List;

public interface TLTreeNode {

	TLTreeNode getParent();

	List<? extends TLTreeNode> getChildren();

	Object getBusinessObject();
}
