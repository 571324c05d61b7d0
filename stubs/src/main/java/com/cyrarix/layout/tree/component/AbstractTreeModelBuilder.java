/*
 * Stand-in for the absent host framework: a tree model builder whose root is the model itself.
 */
package com.cyrarix.layout.tree.component;

import com.cyrarix.mig.html.layout.LayoutComponent;

public abstract class AbstractTreeModelBuilder<N> implements TreeModelBuilder<N> {

	@Override
	@SuppressWarnings("unchecked")
	public N getModel(Object businessModel, LayoutComponent component) {
		return (N) businessModel;
	}
}
