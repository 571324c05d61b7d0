/*
 * Stand-in for the absent host framework: walks a structure tree depth first, root included.
 */
package com.cyrarix.element.core;

import com.cyrarix.element.structured.StructuredElement;

public class TraversalFactory {

	/** Walks the tree depth first from the root (both modes used) until the visitor returns false. */
	public static void traverse(StructuredElement root, TLElementVisitor visitor, int mode, boolean unused) {
		walk(root, visitor, 0);
	}

	private static boolean walk(StructuredElement node, TLElementVisitor visitor, int depth) {
		if (!visitor.onVisit(node, depth)) {
			return false;
		}
		for (StructuredElement child : node.getChildren(null)) {
			if (!walk(child, visitor, depth + 1)) {
				return false;
			}
		}
		return true;
	}

	public static void traverse(StructuredElement root, TraversalVisitor visitor, int depth) {
		if (visitor.visit(root, depth)) {
			for (StructuredElement child : root.getChildren(null)) {
				traverse(child, visitor, depth + 1);
			}
		}
	}
}
