/*
 * Stand-in for the absent host framework: builds a screen's model from its business model.
 */
package com.cyrarix.mig.html;

import com.cyrarix.mig.html.layout.LayoutComponent;

public interface ModelBuilder {

	Object getModel(Object businessModel, LayoutComponent component);

	boolean supportsModel(Object model, LayoutComponent component);
}
