/*
 * Stand-in for the absent host framework: a create dialog with a field per attribute of the
 * configured type; each attribute's start value may be preset (modifyUpdateForAdd) and its field
 * adapted by the configured modifier. The dialog's model is the object to create in.
 */
package com.cyrarix.element.meta.gui;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.Mandatory;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.element.layout.meta.DefaultFormContextModificator;
import com.cyrarix.element.meta.AttributeUpdate;
import com.cyrarix.element.meta.form.AttributeFormContext;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.layout.form.FormField;
import com.cyrarix.layout.form.component.FormComponent;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.model.TLClass;
import com.cyrarix.model.TLStructuredTypePart;

public abstract class CreateAttributedComponent extends FormComponent {

	public interface Config extends FormComponent.Config {

		@Name("metaElement")
		@Mandatory
		String getMetaElement();

		@Name("modifier")
		DefaultFormContextModificator getModifier();
	}

	public CreateAttributedComponent(InstantiationContext context, Config config) throws ConfigurationException {
		super(context, config);
	}

	protected AttributeUpdate modifyUpdateForAdd(String name, TLStructuredTypePart part, AttributeUpdate update) {
		return update;
	}

	@Override
	public FormContext createFormContext() {
		Config config = (Config) getConfig();
		TLClass type = KnowledgeBaseFactory.getInstance().getDefaultKnowledgeBase().getType(config.getMetaElement());
		DefaultFormContextModificator modifier = config.getModifier();
		AttributeFormContext context = new AttributeFormContext(this);
		for (TLStructuredTypePart part : type.getAllParts()) {
			AttributeUpdate update = modifyUpdateForAdd(part.getName(), part, new AttributeUpdate(null));
			FormField field = context.addAttributeField(context, part, null, update.getValue());
			if (field != null && modifier != null) {
				modifier.modify(this, part.getName(), field, part, type, null, update, context, context);
			}
		}
		if (modifier != null) {
			modifier.postModify(this, type, null, context, context);
		}
		return context;
	}
}
