/*
 * Stand-in for the absent host framework: a tree of nodes.
 */
package com.cyrarix.layout.tree.model;

public interface TLTreeModel {

	TLTreeNode getRoot();
}
