/*
 * Stand-in for the absent host framework: walks a structure tree depth first, root included.
 */
package com.cyrarix.element.core;

import com.cyrarix.element.structured.StructuredElement;

public class TraversalFactory {

	public static void traverse(StructuredElement root, TraversalVisitor visitor, int depth) {
		if (visitor.visit(root, depth)) {
			for (StructuredElement child : root.getChildren(null)) {
				traverse(child, visitor, depth + 1);
			}
		}
	}
}
