/*
 * Stand-in for the absent host framework: builds the rows of a table from the screen's model.
 */
package com.cyrarix.mig.html;

import com.cyrarix.mig.html.layout.LayoutComponent;

public interface ListModelBuilder extends ModelBuilder {

	Object getModel(Object businessModel, LayoutComponent component);

	boolean supportsModel(Object model, LayoutComponent component);

	boolean supportsListElement(LayoutComponent component, Object element);

	Object retrieveModelFromListElement(LayoutComponent component, Object element);
}
