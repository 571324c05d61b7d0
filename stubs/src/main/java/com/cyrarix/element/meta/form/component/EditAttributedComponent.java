/*
 * Stand-in for the absent host framework: a screen editing the attributes of its model, a field
 * per attribute of the model's type (less the excluded ones), each adapted by the configured
 * modifier. "set ATTRIBUTE VALUE" finds the field of the model's attribute by the attribute's
 * name too. The page shows the table controls its "tables" config names (getters get<Name>).
 */
package com.cyrarix.element.meta.form.component;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.element.layout.meta.DefaultFormContextModificator;
import com.cyrarix.element.meta.AttributeUpdate;
import com.cyrarix.element.meta.form.AttributeFormContext;
import com.cyrarix.element.meta.gui.MetaAttributeGUIHelper;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.layout.form.FormField;
import com.cyrarix.layout.form.component.EditComponent;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.layout.table.control.TableControl;
import com.cyrarix.model.TLClass;
import com.cyrarix.model.TLStructuredTypePart;
import com.cyrarix.tool.boundsec.BoundCommandGroup;

public abstract class EditAttributedComponent extends EditComponent {

	public interface Config extends com.cyrarix.layout.form.component.FormComponent.Config {

		@Name("modifier")
		DefaultFormContextModificator getModifier();

		@Name("tables")
		List<String> getTables();

		default void addAdditionalCommandGroups(Set<? super BoundCommandGroup> additionalGroups) {
			// No groups beyond read and write.
		}
	}

	public EditAttributedComponent(InstantiationContext context, Config config) throws ConfigurationException {
		super(context, config);
	}

	protected abstract String getMetaElementName();

	public List<String> getExcludeList() {
		return Collections.emptyList();
	}

	@Override
	protected boolean supportsInternalModel(Object model) {
		return supportsInternalModelNonNull(model);
	}

	protected boolean supportsInternalModelNonNull(Object model) {
		return model instanceof Wrapper;
	}

	@Override
	public FormContext createFormContext() {
		return createFormContext(false, (Wrapper) getModel());
	}

	public FormContext createFormContext(boolean newMode, Wrapper attributed) {
		AttributeFormContext context = new AttributeFormContext(this);
		if (attributed == null) {
			return context;
		}
		DefaultFormContextModificator modifier = ((Config) getConfig()).getModifier();
		TLClass type = attributed.tType();
		for (TLStructuredTypePart part : type.getAllParts()) {
			if (getExcludeList().contains(part.getName())) {
				continue;
			}
			AttributeUpdate update = new AttributeUpdate(attributed.getValue(part.getName()));
			FormField field = context.addAttributeField(context, part, attributed, update.getValue());
			if (field != null && modifier != null) {
				modifier.modify(this, part.getName(), field, part, type, attributed, update, context, context);
			}
		}
		if (modifier != null) {
			modifier.postModify(this, type, attributed, context, context);
		}
		return context;
	}

	@Override
	protected void clearViewModel() {
		super.clearViewModel();
		resetControls();
	}

	protected void invalidateButtons() {
		// Buttons are looked up by id at each press.
	}

	@Override
	public void setFieldValue(String field, String value) {
		boolean byId = getFormContext().hasMember(field) || getModel() == null;
		super.setFieldValue(byId ? field : MetaAttributeGUIHelper.getAttributeID(field, (Wrapper) getModel()), value);
	}

	@Override
	public List<String> show() {
		List<String> lines = super.show();
		List<String> tables = ((Config) getConfig()).getTables();
		for (String table : tables == null ? new ArrayList<String>() : tables) {
			try {
				TableControl control = (TableControl) getClass().getMethod("get" + Character.toUpperCase(table.charAt(0)) + table.substring(1)).invoke(this);
				lines.add(table + ":");
				control.show().forEach(row -> lines.add("  " + row));
			} catch (ReflectiveOperationException ex) {
				throw new IllegalStateException("No table " + table + " on " + getName(), ex);
			}
		}
		return lines;
	}
}
