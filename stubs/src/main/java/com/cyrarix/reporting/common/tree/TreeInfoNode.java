/*
 * Stand-in for the absent host framework: a node of the tree shown on a tree axis.
 */
package com.cyrarix.reporting.common.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TreeInfoNode {

	private final TreeInfo _info;

	private final List<TreeInfoNode> _children = new ArrayList<>();

	public TreeInfoNode(TreeInfo info) {
		_info = info;
	}

	public void addChild(TreeInfoNode child) {
		_children.add(child);
	}

	/** The rows of the tree from the last to the first (depth first), so the root is drawn on top. */
	public TreeInfo[] getReverseArray() {
		List<TreeInfo> rows = new ArrayList<>();
		collect(0, rows);
		Collections.reverse(rows);
		return rows.toArray(new TreeInfo[0]);
	}

	private void collect(int depth, List<TreeInfo> rows) {
		_info.depth = depth;
		rows.add(_info);
		for (TreeInfoNode child : _children) {
			child.collect(depth + 1, rows);
		}
	}
}
