/*
 * Stand-in for the absent host framework: a visitor of a structure tree; false stops the walk.
 */
package com.cyrarix.element.core;

import com.cyrarix.element.structured.StructuredElement;

public interface TLElementVisitor {

	boolean onVisit(StructuredElement element, int depth);
}
