/*
 * Stand-in for the absent host framework: the plain table renderer.
 */
package com.cyrarix.layout.table.renderer;

import com.cyrarix.layout.table.ITableRenderer;

public class DefaultTableRenderer implements ITableRenderer {

	public static DefaultTableRenderer newInstance() {
		return new DefaultTableRenderer();
	}
}
