package com.cyrarix.risk.layout.form.treetable.model;

/**
 * The root node types of a generic tree table.
 */
public interface GenericTreeTableConstants {

	/** The root is the model of the component. */
	String ROOT_NODE_TYPE_COMPONENT_MODEL = "ComponentModel";

	/** The root is the first child of the tree view registered for "Void". */
	String ROOT_NODE_TYPE_VOID = "Void";
}
