/*
 * Stand-in for the absent host framework: a form with a field per attribute of objects (one
 * object, or one group of fields per object as in a grid). It stores the changed fields into
 * their objects and refuses a form whose mandatory field is empty.
 */
package com.cyrarix.element.meta.form;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.cyrarix.basic.util.ResKey;
import com.cyrarix.element.meta.gui.MetaAttributeGUIHelper;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.layout.form.FormContainer;
import com.cyrarix.layout.form.FormField;
import com.cyrarix.layout.form.FormMember;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.model.TLStructuredTypePart;

public class AttributeFormContext extends FormContext {

	private final Map<FormField, TLStructuredTypePart> _parts = new LinkedHashMap<>();

	private final Map<FormField, Wrapper> _objects = new LinkedHashMap<>();

	public AttributeFormContext(LayoutComponent component) {
		super(component);
	}

	/** Adds the field of the object's attribute (none for a new object) to the group. */
	public FormField addAttributeField(FormContainer group, TLStructuredTypePart part, Wrapper object, Object value) {
		FormField field = MetaAttributeGUIHelper.createField(MetaAttributeGUIHelper.getAttributeID(part, object), part, value);
		if (field != null) {
			// An object is found by its name: it must have one.
			field.setMandatory("name".equals(part.getName()));
			_parts.put(field, part);
			_objects.put(field, object);
			group.addMember(field);
		}
		return field;
	}

	/** Stores the changed fields of the group into their objects; whether any changed. */
	public boolean store(FormContainer group) {
		boolean changed = false;
		for (Iterator<FormMember> it = group.getMembers(); it.hasNext();) {
			FormMember member = it.next();
			if (member instanceof FormField && _parts.containsKey(member) && ((FormField) member).isChanged()) {
				TLStructuredTypePart part = _parts.get(member);
				_objects.get(member).setValue(part.getName(),
					MetaAttributeGUIHelper.toAttributeValue(part, ((FormField) member).getValue()));
				changed = true;
			} else if (member instanceof FormContainer) {
				changed |= store((FormContainer) member);
			}
		}
		return changed;
	}

	/** The error of the first empty mandatory field, null if there is none. */
	public ResKey checkMandatory() {
		for (FormField field : _parts.keySet()) {
			Object value = field.getValue();
			if (field.isMandatory() && (value == null || "".equals(value) || value instanceof Collection && ((Collection<?>) value).isEmpty())) {
				return ResKey.legacy("layout.form.error.mandatory." + _parts.get(field).getName());
			}
		}
		return null;
	}
}
