/*
 * Stand-in for the absent host framework: a tree as a screen shows it.
 */
package com.cyrarix.layout.tree.model;

public interface TreeUIModel {

	TLTreeNode getRoot();

	boolean isRootVisible();
}
