/*
 * Stand-in for the absent host framework: a tree (table) member of a form. Shown as the header
 * and one line per shown node, indented by its depth, cells separated by " | ".
 */
package com.cyrarix.layout.form.model;

import java.util.List;

import com.cyrarix.layout.ResPrefix;
import com.cyrarix.layout.form.FormMember;
import com.cyrarix.layout.tree.model.TLTreeNode;
import com.cyrarix.layout.tree.model.TreeUIModel;
import com.cyrarix.layout.tree.model.TreeUIModelAdapter;
import com.cyrarix.layout.tree.renderer.TreeTableRenderer;

public class FormTree extends FormMember {

	private final TreeUIModelAdapter _model;

	private TreeTableRenderer _renderer;

	public FormTree(String name, ResPrefix resPrefix, TreeUIModel model, NodeGroupInitializer initializer) {
		super(name);
		_model = new TreeUIModelAdapter(model);
	}

	public TreeUIModelAdapter getTreeModel() {
		return _model;
	}

	public void setTreeRenderer(TreeTableRenderer renderer) {
		_renderer = renderer;
	}

	public void show(String indent, List<String> lines) {
		List<String> header = _renderer.header();
		if (!header.isEmpty()) {
			lines.add(indent + String.join(" | ", header));
		}
		TreeUIModel model = _model.getImpl();
		show(model.getRoot(), model.isRootVisible() ? indent : null, indent, lines);
	}

	private void show(TLTreeNode node, String nodeIndent, String indent, List<String> lines) {
		if (nodeIndent != null) {
			lines.add(nodeIndent + String.join(" | ", _renderer.row(node)));
		}
		String childIndent = nodeIndent == null ? indent : nodeIndent + "  ";
		for (TLTreeNode child : node.getChildren()) {
			show(child, childIndent, indent, lines);
		}
	}
}
