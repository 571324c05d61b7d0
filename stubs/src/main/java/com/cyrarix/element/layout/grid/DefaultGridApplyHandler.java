/*
 * Stand-in for the absent host framework: stores a grid row's changes (minimal; the layout stand-in owns the
 * full one). Here it stores nothing.
 */
package com.cyrarix.element.layout.grid;

import com.cyrarix.layout.form.FormContainer;

public class DefaultGridApplyHandler {

	public boolean storeChanges(GridComponent component, Object row, FormContainer group) {
		return false;
	}
}
