/*
 * Stand-in for the absent host framework: the layout of a form; headless screens show the form as lines.
 */
package com.cyrarix.layout.form.template;

import org.w3c.dom.Document;

import com.cyrarix.layout.ResPrefix;

public class FormTemplate {

	public FormTemplate(ResPrefix resPrefix, ControlProvider controls, boolean automaticErrorDisplay, Document template) {
		// Headless: the form shows as lines.
	}
}
