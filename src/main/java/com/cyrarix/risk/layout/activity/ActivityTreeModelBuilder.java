package com.cyrarix.risk.layout.activity;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.element.structured.StructuredElement;
import com.cyrarix.layout.tree.component.AbstractTreeModelBuilder;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.risk.base.activities.Activity;
import com.cyrarix.risk.base.activities.ActivityHolder;
import com.cyrarix.risk.base.filter.RiskItemCurrentVersionFilter;
import com.cyrarix.risk.util.RiskUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * A tree model builder for RPM activities.
 */
public class ActivityTreeModelBuilder extends AbstractTreeModelBuilder<Object> {

	/**
	 * Default instance of {@link ActivityTreeModelBuilder}.
	 */
	public static final ActivityTreeModelBuilder INSTANCE = new ActivityTreeModelBuilder();
	
	/**
	 * @see ActivityTreeModelBuilder
	 */
	protected ActivityTreeModelBuilder() {
		// No instances but the default instance.
	}
	
	/**
	 * Models are {@link ActivityHolder}s.
	 */
	public boolean supportsModel(Object aModel, LayoutComponent aComponent) {
		return (aModel instanceof ActivityHolder);
	}

	/**
	 * Nodes are {@link Activity}s in their current version.
	 */
	public boolean supportsNode(LayoutComponent contextComponent, Object node) {
		// Older versions of activities are kept out of the tree.
		return (node instanceof Activity) && RiskItemCurrentVersionFilter.INSTANCE.accept(node);
	}

	/**
	 * Iterator over the {@link #getChildren(Object) children} of the given node.
	 */
	public Iterator<? extends Object> getChildIterator(Object node) {
		return getChildren(node).iterator();
	}

	/**
	 * @return The {@link Activity}s of the given {@link ActivityHolder}, collected recursively.
	 */
	protected Collection<? extends Object> getChildren(Object node) {
		if (node instanceof ActivityHolder) {
			// Collects every activity below the holder, recursively, as direct children, so the
			// tree has only two levels: the holder and its activities.
			return RiskUtil.getRiskItemsRecursive((ActivityHolder) node, "Activity");
		} else {
			return Collections.emptyList();
		}
	}

	/**
	 * {@link Object#equals(Object) Equals} based verification, whether this node model has a parent.
	 */
	public Collection<? extends Object> getParents(LayoutComponent contextComponent, Object node) {
		// The component's model is reported as parent only if the activity's holder is that model
		// or lies below it. Otherwise the activity has no parent.
		if (node instanceof Activity) {
			Object parent = RiskUtil.getVersionHolderParent((Activity) node);

			Object model = contextComponent.getModel();
			if (parent instanceof StructuredElement && RiskUtil.isAncestor(model, (StructuredElement) parent)) {
				return CollectionUtil.intoListNotNull(model);
			}
			// Covers holders that are not structured elements, which only match by equality.
			if ((parent != null) && parent.equals(model)) {
				return CollectionUtil.intoListNotNull(model);
			}
		}
		return Collections.emptyList();
	}

	/**
	 * The model for the given node: the component's model if it is an ancestor of the node's
	 * parent, otherwise the node's parent.
	 */
	public Object retrieveModelFromNode(LayoutComponent contextComponent, Object node) {
		if (node instanceof Activity) {
			Object directParent = RiskUtil.getVersionHolderParent((Activity) node);

			// Activities below a structured element within the current model belong to the model.
			Object model = contextComponent.getModel();
			if (directParent instanceof StructuredElement) {
				if (RiskUtil.isAncestor(model, (StructuredElement) directParent)) {
					return model;
				}
			}
			// Otherwise the activity's own holder is its model, which may be null.
			return directParent;
		} else {
			return null;
		}
	}

}
