/*
 * Stand-in for the absent host framework: a screen showing a form. The form is built by
 * createFormContext when first needed and dropped with the model; "set FIELD VALUE" types or
 * picks a value of a field.
 */
package com.cyrarix.layout.form.component;

import java.util.Iterator;
import java.util.List;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.layout.form.FormContainer;
import com.cyrarix.layout.form.FormField;
import com.cyrarix.layout.form.FormMember;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.layout.form.model.FormTree;
import com.cyrarix.mig.html.layout.CommandRegistry;
import com.cyrarix.layout.form.model.TableField;
import com.cyrarix.mig.html.layout.LayoutComponent;

public abstract class FormComponent extends LayoutComponent {

	public interface Config extends LayoutComponent.Config {

		default void modifyIntrinsicCommands(CommandRegistry registry) {
			// No buttons of its own.
		}
	}

	private FormContext _formContext;

	private final CommandRegistry _buttons = new CommandRegistry();

	public FormComponent(InstantiationContext context, Config config) throws ConfigurationException {
		super(context, config);
		config.modifyIntrinsicCommands(_buttons);
	}

	protected boolean isChangeHandlingDefault() {
		return true;
	}

	public abstract FormContext createFormContext();

	public FormContext getFormContext() {
		if (_formContext == null) {
			_formContext = createFormContext();
		}
		return _formContext;
	}

	public boolean hasFormContext() {
		return _formContext != null;
	}

	public void removeFormContext() {
		_formContext = null;
	}

	@Override
	protected void clearViewModel() {
		super.clearViewModel();
		removeFormContext();
	}

	@Override
	public void setFieldValue(String field, String value) {
		FormField member = findField(getFormContext(), field);
		if (member == null) {
			super.setFieldValue(field, value);
		}
		if (member.isImmutable() || member.isDisabled() || !member.isVisible()) {
			throw new IllegalStateException("Field " + field + " cannot be changed");
		}
		member.setValue(member.parse(value));
	}

	private static FormField findField(FormContainer container, String name) {
		for (Iterator<FormMember> it = container.getMembers(); it.hasNext();) {
			FormMember member = it.next();
			if (member instanceof FormField && member.getName().equals(name)) {
				return (FormField) member;
			}
			FormField found = member instanceof FormContainer ? findField((FormContainer) member, name)
				: member instanceof TableField ? ((TableField) member).getCellField(name) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Override
	public List<String> show() {
		List<String> lines = super.show();
		show(getFormContext(), "", lines);
		if (!_buttons.getButtons().isEmpty()) {
			lines.add("buttons: " + String.join(", ", _buttons.getButtons()));
		}
		return lines;
	}

	private static void show(FormContainer container, String indent, List<String> lines) {
		for (Iterator<FormMember> it = container.getMembers(); it.hasNext();) {
			FormMember member = it.next();
			if (!member.isVisible()) {
				continue;
			}
			if (member instanceof FormContainer) {
				lines.add(indent + member.getName() + ":");
				show((FormContainer) member, indent + "  ", lines);
			} else if (member instanceof FormTree) {
				lines.add(indent + member.getName() + ":");
				((FormTree) member).show(indent + "  ", lines);
			} else if (member instanceof FormField) {
				lines.add(indent + member.getName() + ": " + ((FormField) member).getText()
					+ (member.isImmutable() || member.isDisabled() ? " (fixed)" : ""));
			} else if (member instanceof TableField) {
				((TableField) member).show(indent, lines);
			}
		}
	}
}
