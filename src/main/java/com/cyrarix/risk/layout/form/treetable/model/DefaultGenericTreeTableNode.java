package com.cyrarix.risk.layout.form.treetable.model;

import com.cyrarix.layout.tree.model.TLTreeNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A node of a {@link DefaultGenericTreeTableModel} holding a business object.
 */
public class DefaultGenericTreeTableNode implements TLTreeNode {

	private final DefaultGenericTreeTableModel model;

	private final DefaultGenericTreeTableNode parent;

	private final Object businessObject;

	private final boolean expanded;

	private final List<DefaultGenericTreeTableNode> children = new ArrayList<>();

	/**
	 * Creates a node of the given model below the given parent (<code>null</code> for the root).
	 * 
	 * @param anExpanded
	 *        Whether the node is shown with its children.
	 */
	public DefaultGenericTreeTableNode(DefaultGenericTreeTableModel aModel, DefaultGenericTreeTableNode aParent, Object aBusinessObject, boolean anExpanded) {
		this.model = aModel;
		this.parent = aParent;
		this.businessObject = aBusinessObject;
		this.expanded = anExpanded;
	}

	/**
	 * Appends a new expanded child node holding the given business object.
	 */
	public DefaultGenericTreeTableNode createChild(Object aBusinessObject) {
		DefaultGenericTreeTableNode theChild = new DefaultGenericTreeTableNode(this.model, this, aBusinessObject, true);
		this.children.add(theChild);
		return theChild;
	}

	@Override
	public Object getBusinessObject() {
		return this.businessObject;
	}

	@Override
	public DefaultGenericTreeTableNode getParent() {
		return this.parent;
	}

	@Override
	public List<DefaultGenericTreeTableNode> getChildren() {
		return this.expanded ? Collections.unmodifiableList(this.children) : Collections.emptyList();
	}
}
