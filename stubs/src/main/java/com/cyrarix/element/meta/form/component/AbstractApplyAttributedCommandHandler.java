/*
 * Stand-in for the absent host framework: stores an attribute form's changed fields into their
 * objects. A form whose mandatory field is empty is refused with the form's error.
 */
package com.cyrarix.element.meta.form.component;

import java.util.Map;

import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.util.ResKey;
import com.cyrarix.element.meta.form.AttributeFormContext;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.form.component.AbstractApplyCommandHandler;
import com.cyrarix.layout.form.component.FormComponent;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.tool.boundsec.HandlerResult;

public abstract class AbstractApplyAttributedCommandHandler extends AbstractApplyCommandHandler {

	public AbstractApplyAttributedCommandHandler(InstantiationContext context, AbstractApplyCommandHandler.Config config) {
		super(context, config);
	}

	protected boolean saveMetaAttributes(FormContext formContext) {
		return ((AttributeFormContext) formContext).store(formContext);
	}

	@Override
	public HandlerResult handleCommand(DisplayContext context, LayoutComponent component, Object model, Map<String, Object> arguments) {
		ResKey error = ((AttributeFormContext) ((FormComponent) component).getFormContext()).checkMandatory();
		return error != null ? HandlerResult.error(error) : super.handleCommand(context, component, model, arguments);
	}
}
