/*
 * Stand-in for the absent host framework: a node of the structure tree.
 */
package com.cyrarix.element.structured;

import com.cyrarix.basic.col.Filter;
import com.cyrarix.knowledge.wrap.Wrapper;

import java.util.List;

public interface StructuredElement extends Wrapper {

	StructuredElement getParent();

	List<? extends StructuredElement> getChildren();

	/** Deletes this node; its children stay. */
	void tDelete();

	/** The children the filter accepts; all children for a null filter. */
	List<? extends StructuredElement> getChildren(Filter<? super StructuredElement> filter);

	default boolean isRoot() {
		return getParent() == null;
	}

	/** The element right below the root on the path to this one; null for the root. */
	default StructuredElement getStructureContext() {
		if (isRoot()) {
			return null;
		}
		StructuredElement context = this;
		while (!context.getParent().isRoot()) {
			context = context.getParent();
		}
		return context;
	}
}
