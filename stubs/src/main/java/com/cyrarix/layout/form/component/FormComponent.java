/*
 * Stand-in for the absent host framework: a screen showing a form. The form is built by
 * createFormContext when first needed and dropped with the model, except on a screen that handles
 * model changes itself, whose form stays; "set FIELD VALUE" types or picks a value of a field, or
 * sets that value of a filter model shown by the screen.
 */
package com.cyrarix.layout.form.component;

import java.util.Iterator;
import java.util.List;

import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.layout.form.FormContainer;
import com.cyrarix.layout.form.FormField;
import com.cyrarix.layout.form.FormMember;
import com.cyrarix.basic.util.ResKey;
import com.cyrarix.layout.form.model.CommandField;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.layout.form.model.FormGroup;
import com.cyrarix.layout.form.model.TableField;
import com.cyrarix.tool.boundsec.ButtonCommand;
import com.cyrarix.tool.boundsec.CommandHandler;
import com.cyrarix.tool.boundsec.HandlerResult;
import com.cyrarix.layout.form.model.FormTree;
import com.cyrarix.mig.html.layout.CommandRegistry;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.reporting.filter.model.FilterModel;

public abstract class FormComponent extends LayoutComponent {

	public interface Config extends LayoutComponent.Config {

		default void modifyIntrinsicCommands(CommandRegistry registry) {
			// No buttons of its own.
		}
	}

	private FormContext _formContext;

	private final CommandRegistry _buttons = new CommandRegistry();

	public FormComponent(InstantiationContext context, Config config) {
		super(context, config);
		config.modifyIntrinsicCommands(_buttons);
	}

	/** Whether the user may change the form now. */
	protected boolean isEditable() {
		return true;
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

	/** A refused model leaves the form empty. */
	@Override
	public void setModel(Object model) {
		super.setModel(model);
		if (model != null && getModel() == null) {
			removeFormContext();
		}
	}

	/** A new model gets a new form, unless the screen handles model changes itself (isChangeHandlingDefault). */
	@Override
	protected void clearViewModel() {
		super.clearViewModel();
		if (isChangeHandlingDefault()) {
			removeFormContext();
		}
	}

	@Override
	public void setFieldValue(String field, String value) {
		FormField member = findField(getFormContext(), field);
		if (member == null && getModel() instanceof FilterModel) {
			((FilterModel) getModel()).setValue(field, value);
			return;
		}
		if (member == null) {
			super.setFieldValue(field, value);
		}
		if (member.isImmutable() || member.isDisabled() || !member.isVisible()) {
			throw new IllegalStateException("Field " + field + " cannot be changed");
		}
		member.setValue(member.parse(value));
	}

	/** Selects the row of the form's table whose first cell shows the given text. */
	@Override
	public void select(List<String> labels) {
		TableField table = findTable(getFormContext());
		if (table == null) {
			super.select(labels);
			return;
		}
		table.select(String.join(" ", labels));
	}

	/** A command of the screen, else the button of that column in the selected row of its table. */
	@Override
	public CommandHandler getCommandById(String id) {
		CommandHandler handler = super.getCommandById(id);
		TableField table = handler == null ? findTable(getFormContext()) : null;
		FormMember cell = table == null ? null : table.getSelectedCell(id);
		if (table != null && (id.equals("addRow") || id.equals("removeRow"))) {
			return new ButtonCommand(id, (context, component, model, arguments) -> {
				if (!isEditable()) {
					return HandlerResult.error(ResKey.legacy("layout.form.notEditing"));
				}
				if (id.equals("addRow")) {
					return table.addRow() ? HandlerResult.DEFAULT_RESULT : HandlerResult.error(ResKey.legacy("layout.table.noRowCreator"));
				}
				ResKey refused = table.removeRow();
				return refused == null ? HandlerResult.DEFAULT_RESULT : HandlerResult.error(refused);
			});
		}
		if (!(cell instanceof CommandField)) {
			return handler;
		}
		return new ButtonCommand(id, (context, component, model, arguments) -> ((CommandField) cell).executeCommand(context));
	}

	private static TableField findTable(FormContainer container) {
		for (Iterator<FormMember> it = container.getMembers(); it.hasNext();) {
			FormMember member = it.next();
			if (member instanceof TableField) {
				return (TableField) member;
			}
			TableField found = member instanceof FormContainer && member.isVisible() ? findTable((FormContainer) member) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The field of that name; "GROUP.NAME" names a field of a group, "TABLE.ROW.COLUMN" a table cell. */
	private static FormField findField(FormContainer container, String name) {
		FormGroup cells = name.contains(".") ? findGroup(container, name.substring(0, name.indexOf('.'))) : null;
		if (cells != null) {
			return findField(cells, name.substring(name.indexOf('.') + 1));
		}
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

	private static FormGroup findGroup(FormContainer container, String name) {
		for (Iterator<FormMember> it = container.getMembers(); it.hasNext();) {
			FormMember member = it.next();
			if (member instanceof FormGroup && member.getName().equals(name)) {
				return (FormGroup) member;
			}
			FormGroup found = member instanceof FormContainer ? findGroup((FormContainer) member, name) : null;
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
		// A button shows only where the layout gives the screen its command.
		List<String> buttons = _buttons.getButtons().stream().filter(id -> getCommandById(id) != null).toList();
		if (!buttons.isEmpty()) {
			lines.add("buttons: " + String.join(", ", buttons));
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
			} else if (member instanceof TableField) {
				((TableField) member).show(indent, lines);
			} else if (member instanceof FormField) {
				lines.add(indent + member.getName() + ": " + ((FormField) member).getText()
					+ (member.isImmutable() || member.isDisabled() ? " (fixed)" : ""));
			}
		}
	}
}
