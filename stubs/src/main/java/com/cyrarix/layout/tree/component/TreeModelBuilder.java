/*
 * Stand-in for the absent host framework: builds a tree from the screen's model.
 */
package com.cyrarix.layout.tree.component;

import java.util.Collection;
import java.util.Iterator;

import com.cyrarix.mig.html.layout.LayoutComponent;

public interface TreeModelBuilder<N> {

	N getModel(Object businessModel, LayoutComponent component);

	boolean supportsModel(Object model, LayoutComponent component);

	boolean supportsNode(LayoutComponent component, Object node);

	Iterator<? extends N> getChildIterator(N node);

	Collection<? extends N> getParents(LayoutComponent component, N node);

	Object retrieveModelFromNode(LayoutComponent component, N node);
}
