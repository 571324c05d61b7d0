/*
 * Stand-in for the absent host framework: adapts each field of an attribute form as it is made,
 * and the form when all are made. Here it changes nothing.
 */
package com.cyrarix.element.layout.meta;

import com.cyrarix.element.meta.AttributeUpdate;
import com.cyrarix.element.meta.form.AttributeFormContext;
import com.cyrarix.layout.form.FormContainer;
import com.cyrarix.layout.form.FormMember;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.model.TLClass;
import com.cyrarix.model.TLObject;
import com.cyrarix.model.TLStructuredTypePart;

public class DefaultFormContextModificator {

	public void modify(LayoutComponent component, String name, FormMember member, TLStructuredTypePart part, TLClass type,
			TLObject object, AttributeUpdate update, AttributeFormContext context, FormContainer group) {
		// Nothing to adapt.
	}

	public void postModify(LayoutComponent component, TLClass type, TLObject object, AttributeFormContext context,
			FormContainer group) {
		// Nothing to adapt.
	}
}
