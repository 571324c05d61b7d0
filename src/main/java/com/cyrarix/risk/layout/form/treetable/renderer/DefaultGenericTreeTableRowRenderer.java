package com.cyrarix.risk.layout.form.treetable.renderer;

import com.cyrarix.layout.form.treetable.DefaultTreeTableImageProvider;
import com.cyrarix.layout.tree.renderer.DefaultTableDeclaration;
import com.cyrarix.layout.tree.renderer.TreeTableRenderer;

/**
 * Row renderer of a generic tree table: the node's text, then one cell per declared column.
 */
public class DefaultGenericTreeTableRowRenderer extends TreeTableRenderer.RowRenderer {

	/**
	 * Creates a row renderer of the given table declaration.
	 */
	public DefaultGenericTreeTableRowRenderer(DefaultTreeTableImageProvider anImageProvider, DefaultTableDeclaration aDeclaration) {
		super(anImageProvider, aDeclaration);
	}
}
