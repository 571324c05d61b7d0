/*
 * Stand-in for the absent host framework: a dialog showing a form and buttons; it opens over the window the
 * user sees, "press BUTTON" runs the button (after closing the dialog)
 */
package com.cyrarix.layout.messagebox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.cyrarix.basic.config.ConfigProxy;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.SimpleInstantiationContext;
import com.cyrarix.basic.util.ResKey;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.DisplayDimension;
import com.cyrarix.layout.basic.CommandModel;
import com.cyrarix.layout.form.component.FormComponent;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.layout.form.template.FormTemplate;
import com.cyrarix.tool.boundsec.ButtonCommand;
import com.cyrarix.tool.boundsec.HandlerResult;

public abstract class AbstractFormDialog extends FormComponent {

	private final List<CommandModel> _buttons = new ArrayList<>();

	public AbstractFormDialog(ResKey title, DisplayDimension width, DisplayDimension height) {
		super(SimpleInstantiationContext.CREATE_ALWAYS_FAIL_IMMEDIATELY, config(title));
	}

	private static FormComponent.Config config(ResKey title) {
		try {
			return ConfigProxy.create(FormComponent.Config.class, Map.of("name", title.getKey()));
		} catch (ConfigurationException ex) {
			throw new IllegalStateException(ex);
		}
	}

	protected abstract void fillButtons(List<CommandModel> buttons);

	protected abstract void fillFormContext(FormContext context);

	protected abstract FormTemplate getTemplate();

	@Override
	public FormContext createFormContext() {
		FormContext context = new FormContext(this);
		fillFormContext(context);
		return context;
	}

	protected void addClose(List<CommandModel> buttons, MessageBox.ButtonType type) {
		buttons.add(MessageBox.button(type));
	}

	public HandlerResult open(DisplayContext context) {
		fillButtons(_buttons);
		for (CommandModel button : _buttons) {
			registerCommand(new ButtonCommand(button.getLabel(), (displayContext, component, model, arguments) -> {
				closeDialog();
				return button.getCommand() == null ? HandlerResult.DEFAULT_RESULT : button.getCommand().executeCommand(displayContext);
			}));
		}
		openDialog(getWindow());
		return HandlerResult.DEFAULT_RESULT;
	}

	@Override
	protected List getCommandModels() {
		return _buttons;
	}
}
