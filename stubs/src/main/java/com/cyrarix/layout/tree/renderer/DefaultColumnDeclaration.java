/*
 * Stand-in for the absent host framework: one column of a table declaration: its display type,
 * header type and renderers.
 */
package com.cyrarix.layout.tree.renderer;

import com.cyrarix.layout.Renderer;

public class DefaultColumnDeclaration {

	private final int _type;

	private int _headerType;

	private Renderer _headerRenderer;

	private Renderer _renderer;

	public DefaultColumnDeclaration(int type) {
		_type = type;
	}

	public void setHeaderType(int headerType) {
		_headerType = headerType;
	}

	public void setHeaderRenderer(Renderer renderer) {
		_headerRenderer = renderer;
	}

	public Renderer getHeaderRenderer() {
		return _headerRenderer;
	}

	public void setRenderer(Renderer renderer) {
		_renderer = renderer;
	}

	public Renderer getRenderer() {
		return _renderer;
	}
}
