/*
 * Stand-in for the absent host framework: the tree table renderer of the theme (headless the same).
 */
package com.cyrarix.layout.tree.renderer;

import com.cyrarix.layout.form.treetable.DefaultTreeTableImageProvider;

public class ThemeTreeTableRenderer extends TreeTableRenderer {

	public static class ThemeTableRowRenderer extends RowRenderer {

		public ThemeTableRowRenderer(DefaultTreeTableImageProvider images, TableDeclaration declaration) {
			super(images, declaration);
		}
	}

	public ThemeTreeTableRenderer(TableDeclaration declaration, ThemeTableRowRenderer rows) {
		super(declaration, rows);
	}
}
