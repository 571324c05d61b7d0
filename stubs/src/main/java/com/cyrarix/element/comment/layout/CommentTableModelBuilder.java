/*
 * Stand-in for the absent host framework: the rows of a comment table are the comments
 * attribute of the model.
 */
package com.cyrarix.element.comment.layout;

import java.util.Collection;
import java.util.Collections;

import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.mig.html.ListModelBuilder;
import com.cyrarix.mig.html.layout.LayoutComponent;

public class CommentTableModelBuilder implements ListModelBuilder {

	public static final String COMMENTS_ATTRIBUTE = "comments";

	@Override
	public Object getModel(Object businessModel, LayoutComponent component) {
		Object comments = ((Wrapper) businessModel).getValue(COMMENTS_ATTRIBUTE);
		return comments instanceof Collection ? comments : Collections.emptyList();
	}

	@Override
	public boolean supportsModel(Object model, LayoutComponent component) {
		return model instanceof Wrapper;
	}

	@Override
	public boolean supportsListElement(LayoutComponent component, Object element) {
		return getModel(component.getModel(), component) instanceof Collection<?> rows && rows.contains(element);
	}

	@Override
	public Object retrieveModelFromListElement(LayoutComponent component, Object element) {
		return component.getModel();
	}
}
