/*
 * Stand-in for the absent host framework: one row of a tree axis: its label, the index of its
 * icon, tooltips and links of label and icon, the object it stands for, its depth in the tree.
 */
package com.cyrarix.reporting.common.tree;

public class TreeInfo {

	private final String _label;

	private final int _icon;

	private final String _labelTooltip;

	private final String _labelUrl;

	private final Object _object;

	int depth;

	public TreeInfo(String label, int icon, String labelTooltip, String labelUrl, String iconTooltip, String iconUrl, Object object) {
		_label = label;
		_icon = icon;
		_labelTooltip = labelTooltip;
		_labelUrl = labelUrl;
		_object = object;
	}

	public String getLabel() {
		return _label;
	}

	public int getIcon() {
		return _icon;
	}

	public String getLabelTooltip() {
		return _labelTooltip;
	}

	public String getLabelUrl() {
		return _labelUrl;
	}

	public Object getObject() {
		return _object;
	}

	public int getDepth() {
		return depth;
	}
}
