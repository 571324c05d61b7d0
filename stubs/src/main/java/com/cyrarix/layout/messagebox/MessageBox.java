/*
 * Stand-in for the absent host framework: a question with buttons, as a dialog over the window the user sees.
 */
package com.cyrarix.layout.messagebox;

import java.util.Arrays;
import java.util.List;

import com.cyrarix.basic.util.ResKey;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.basic.Command;
import com.cyrarix.layout.basic.CommandModel;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.layout.form.model.FormFactory;
import com.cyrarix.layout.form.template.FormTemplate;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.tool.boundsec.HandlerResult;

public class MessageBox {

	public enum MessageType {
		CONFIRM
	}

	public enum ButtonType {
		YES, NO, CLOSE
	}

	public static CommandModel button(ButtonType type, Command command) {
		return new CommandModel(type.name().toLowerCase(), command);
	}

	public static CommandModel button(ButtonType type) {
		return button(type, null);
	}

	public static HandlerResult confirm(LayoutComponent scope, MessageType type, String message, CommandModel... buttons) {
		return new AbstractFormDialog(ResKey.legacy("messageBox"), null, null) {
			@Override
			protected void fillButtons(List<CommandModel> list) {
				list.addAll(Arrays.asList(buttons));
			}

			@Override
			protected void fillFormContext(FormContext context) {
				context.addMember(FormFactory.newStringField(type.name().toLowerCase(), message, true));
			}

			@Override
			protected FormTemplate getTemplate() {
				return null;
			}
		}.open(new DisplayContext());
	}
}
