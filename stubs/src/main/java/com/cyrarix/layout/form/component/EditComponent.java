/*
 * Stand-in for the absent host framework: a form screen in view or edit mode; fields are
 * typed in edit mode only. A new model or leaving the dialog ends edit mode. Its create button
 * (getCreateButtonCmd) opens the dialog of that name.
 */
package com.cyrarix.layout.form.component;

import java.util.List;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.tool.boundsec.AbstractCommandHandler;
import com.cyrarix.tool.boundsec.OpenModalDialogCommandHandler;

public abstract class EditComponent extends FormComponent {

	public interface Config extends FormComponent.Config {

		@Name("applyCommand")
		String getApplyCommand();

		@Name("editCommand")
		String getEditCommand();

		@Name("deleteCommand")
		String getDeleteCommand();

		@Name("securityProviderClass")
		String getSecurityProviderClass();
	}

	private boolean _editMode;

	public EditComponent(InstantiationContext context, FormComponent.Config config) throws ConfigurationException {
		super(context, config);
	}

	public boolean isInViewMode() {
		return !_editMode;
	}

	public boolean isInEditMode() {
		return _editMode;
	}

	@Override
	protected boolean isEditable() {
		return _editMode;
	}

	public void setViewMode() {
		_editMode = false;
		removeFormContext();
	}

	public void setEditMode() {
		_editMode = true;
		removeFormContext();
	}

	/** The command of the create button, null for none. */
	protected String getCreateButtonCmd() {
		return null;
	}

	@Override
	protected void registerCommands() {
		super.registerCommands();
		String create = getCreateButtonCmd();
		if (create != null) {
			OpenModalDialogCommandHandler.Config config = (OpenModalDialogCommandHandler.Config) AbstractCommandHandler
				.createConfig(OpenModalDialogCommandHandler.class, create);
			config.setDialogName(create);
			registerCommand(AbstractCommandHandler.newInstance(config));
		}
	}

	@Override
	protected void afterModelSet(Object oldModel, Object newModel, Object stateChain) {
		if (oldModel != newModel) {
			_editMode = false;
		}
		super.afterModelSet(oldModel, newModel, stateChain);
	}

	@Override
	public void closeDialog() {
		if (isInEditMode()) {
			setViewMode();
		}
		super.closeDialog();
	}

	@Override
	public void setFieldValue(String field, String value) {
		if (isInViewMode()) {
			throw new IllegalStateException(getName() + " is in view mode");
		}
		super.setFieldValue(field, value);
	}

	@Override
	public List<String> show() {
		List<String> lines = super.show();
		lines.add(1, isInEditMode() ? "(edit mode)" : "(view mode)");
		return lines;
	}
}
