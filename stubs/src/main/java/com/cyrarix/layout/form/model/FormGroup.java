/*
 * Stand-in for the absent host framework: a named group of form members.
 */
package com.cyrarix.layout.form.model;

import com.cyrarix.layout.ResPrefix;
import com.cyrarix.layout.form.FormContainer;

public class FormGroup extends FormContainer {

	private final ResPrefix _resPrefix;

	public FormGroup(String name, ResPrefix resPrefix) {
		super(name);
		_resPrefix = resPrefix;
	}

	public ResPrefix getResPrefix() {
		return _resPrefix;
	}
}
