/*
 * Stand-in for the absent host framework: the top group of a screen's form.
 */
package com.cyrarix.layout.form.model;

import com.cyrarix.layout.ResPrefix;
import com.cyrarix.mig.html.layout.LayoutComponent;

public class FormContext extends FormGroup {

	public FormContext(String name, ResPrefix resPrefix) {
		super(name, resPrefix);
	}

	public FormContext(LayoutComponent component) {
		this(component.getName(), component.getResPrefix());
	}
}
