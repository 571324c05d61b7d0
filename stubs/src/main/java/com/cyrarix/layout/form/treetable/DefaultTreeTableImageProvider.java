/*
 * Stand-in for the absent host framework: the images of tree table nodes (none headless).
 */
package com.cyrarix.layout.form.treetable;

public class DefaultTreeTableImageProvider {

	public static final DefaultTreeTableImageProvider INSTANCE = new DefaultTreeTableImageProvider();
}
