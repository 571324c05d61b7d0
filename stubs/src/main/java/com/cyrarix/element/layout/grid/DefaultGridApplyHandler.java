/*
 * Stand-in for the absent host framework: stores the changed fields of a grid row into the row's
 * object.
 */
package com.cyrarix.element.layout.grid;

import com.cyrarix.element.meta.form.AttributeFormContext;
import com.cyrarix.layout.form.FormContainer;

public class DefaultGridApplyHandler {

	public boolean storeChanges(GridComponent component, Object row, FormContainer group) {
		return ((AttributeFormContext) component.getFormContext()).store(group);
	}
}
