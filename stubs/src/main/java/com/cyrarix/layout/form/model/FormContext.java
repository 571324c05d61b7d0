/*
 * Stand-in for the absent host framework: the top group of a screen's form.
 */
package com.cyrarix.layout.form.model;

import java.util.Iterator;

import com.cyrarix.layout.ResPrefix;
import com.cyrarix.layout.form.FormContainer;
import com.cyrarix.layout.form.FormField;
import com.cyrarix.layout.form.FormMember;
import com.cyrarix.mig.html.layout.LayoutComponent;

public class FormContext extends FormGroup {

	public FormContext(String name, ResPrefix resPrefix) {
		super(name, resPrefix);
	}

	public FormContext(LayoutComponent component) {
		this(component.getName(), component.getResPrefix());
	}

	/** Whether a field of the form changed. */
	public boolean isChanged() {
		return isChanged(this);
	}

	private static boolean isChanged(FormContainer container) {
		for (Iterator<FormMember> it = container.getMembers(); it.hasNext();) {
			FormMember member = it.next();
			if (member instanceof FormField ? ((FormField) member).isChanged()
				: member instanceof FormContainer && isChanged((FormContainer) member)) {
				return true;
			}
		}
		return false;
	}
}
