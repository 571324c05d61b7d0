/*
 * Stand-in for the absent host framework: creates an object from the values of a create
 * dialog's form (field name to value) inside the screen's model, in one transaction.
 */
package com.cyrarix.layout.form.component;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.service.Transaction;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.form.FormContainer;
import com.cyrarix.layout.form.FormField;
import com.cyrarix.layout.form.FormMember;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.tool.boundsec.AbstractCommandHandler;
import com.cyrarix.tool.boundsec.HandlerResult;

public abstract class AbstractCreateCommandHandler extends AbstractCommandHandler {

	public interface Config extends AbstractCommandHandler.Config {
	}

	public AbstractCreateCommandHandler(InstantiationContext context, Config config) {
		super(context, config);
	}

	protected abstract Object createObject(LayoutComponent component, Object createContext, FormContainer form,
			Map<String, Object> values);

	@Override
	public HandlerResult handleCommand(DisplayContext context, LayoutComponent component, Object model,
			Map<String, Object> arguments) {
		FormContainer form = ((FormComponent) component).getFormContext();
		Map<String, Object> values = new LinkedHashMap<>(arguments);
		for (Iterator<FormMember> it = form.getMembers(); it.hasNext();) {
			FormMember member = it.next();
			if (member instanceof FormField) {
				values.put(member.getName(), ((FormField) member).getValue());
			}
		}
		Transaction transaction = KnowledgeBaseFactory.getInstance().getDefaultKnowledgeBase().beginTransaction();
		Object created;
		try {
			created = createObject(component, model, form, values);
			transaction.commit();
		} finally {
			transaction.rollback();
		}
		((FormComponent) component).removeFormContext();
		component.setSelected(created);
		return HandlerResult.DEFAULT_RESULT;
	}
}
