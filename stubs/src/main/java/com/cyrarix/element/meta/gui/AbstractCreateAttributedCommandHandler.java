/*
 * Stand-in for the absent host framework: creates an object from a create dialog's form
 * (attribute name to field value) inside the dialog's model, then saves the form's other
 * attributes on it. A form whose mandatory field is empty is refused with the form's error.
 */
package com.cyrarix.element.meta.gui;

import java.util.Map;

import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.util.ResKey;
import com.cyrarix.element.meta.form.AttributeFormContext;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.form.FormContainer;
import com.cyrarix.layout.form.component.AbstractCreateCommandHandler;
import com.cyrarix.layout.form.component.FormComponent;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.model.TLStructuredTypePart;
import com.cyrarix.tool.boundsec.HandlerResult;

public abstract class AbstractCreateAttributedCommandHandler extends AbstractCreateCommandHandler {

	public AbstractCreateAttributedCommandHandler(InstantiationContext context, AbstractCreateCommandHandler.Config config) {
		super(context, config);
	}

	public abstract Wrapper createNewObject(Map<String, Object> values, Wrapper model);

	protected boolean saveMetaAttributes(Map<String, Object> values, Wrapper attributed) {
		boolean changed = false;
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			TLStructuredTypePart part = attributed.tType().getPart(entry.getKey());
			Object value = part == null ? null : MetaAttributeGUIHelper.toAttributeValue(part, entry.getValue());
			if (value != null) {
				attributed.setValue(part.getName(), value);
				changed = true;
			}
		}
		return changed;
	}

	@Override
	protected Object createObject(LayoutComponent component, Object createContext, FormContainer form, Map<String, Object> values) {
		Wrapper created = createNewObject(values, (Wrapper) createContext);
		if (created != null) {
			saveMetaAttributes(values, created);
		}
		return created;
	}

	@Override
	public HandlerResult handleCommand(DisplayContext context, LayoutComponent component, Object model, Map<String, Object> arguments) {
		ResKey error = ((AttributeFormContext) ((FormComponent) component).getFormContext()).checkMandatory();
		return error != null ? HandlerResult.error(error) : super.handleCommand(context, component, model, arguments);
	}
}
