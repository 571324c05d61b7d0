/*
 * Stand-in for the absent host framework: a visitor of a structure tree.
 */
package com.cyrarix.element.core;

import com.cyrarix.element.structured.StructuredElement;

public interface TraversalVisitor {

	/** Returns whether to descend into the children of the node. */
	boolean visit(StructuredElement node, int depth);
}
