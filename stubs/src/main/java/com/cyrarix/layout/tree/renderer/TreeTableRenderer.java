/*
 * Stand-in for the absent host framework: draws a tree table headless, as a header line and one
 * line of cells per node.
 */
package com.cyrarix.layout.tree.renderer;

import java.util.ArrayList;
import java.util.List;

import com.cyrarix.basic.xml.TagWriter;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.Renderer;
import com.cyrarix.layout.form.treetable.DefaultTreeTableImageProvider;
import com.cyrarix.layout.tree.model.TLTreeNode;

public class TreeTableRenderer {

	/** Draws the cells of one node: its own text, then one cell per column. */
	public static class RowRenderer {

		private final TableDeclaration _declaration;

		public RowRenderer(DefaultTreeTableImageProvider images, TableDeclaration declaration) {
			_declaration = declaration;
		}

		public List<String> cells(TLTreeNode node) {
			List<String> cells = new ArrayList<>();
			cells.add(_declaration.getResourceProvider() == null ? String.valueOf(node.getBusinessObject())
				: _declaration.getResourceProvider().getLabel(node));
			for (String column : _declaration.getColumnNames()) {
				cells.add(text(_declaration.getColumnDeclaration(column).getRenderer(),
					_declaration.getAccessor().getValue(node, column)));
			}
			return cells;
		}
	}

	private final TableDeclaration _declaration;

	private final RowRenderer _rows;

	public TreeTableRenderer(TableDeclaration declaration, RowRenderer rows) {
		_declaration = declaration;
		_rows = rows;
	}

	/** The header cells, none without a header. */
	public List<String> header() {
		List<String> cells = new ArrayList<>();
		if (_declaration.hasHeader()) {
			cells.add("");
			for (String column : _declaration.getColumnNames()) {
				cells.add(text(_declaration.getColumnDeclaration(column).getHeaderRenderer(), column));
			}
		}
		return cells;
	}

	public List<String> row(TLTreeNode node) {
		return _rows.cells(node);
	}

	@SuppressWarnings("unchecked")
	static String text(Renderer renderer, Object value) {
		TagWriter out = new TagWriter();
		try {
			renderer.write(new DisplayContext(), out, value);
		} catch (java.io.IOException ex) {
			throw new java.io.UncheckedIOException(ex);
		}
		return out.getText();
	}
}
