/*
 * Stand-in for the absent host framework: a button in a form, running its handler on the screen with its arguments.
 */
package com.cyrarix.layout.form.model;

import java.util.Map;

import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.basic.ThemeImage;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.tool.boundsec.CommandHandler;
import com.cyrarix.tool.boundsec.HandlerResult;

public class CommandField extends AbstractFormField {

	private final CommandHandler _handler;

	private final LayoutComponent _component;

	private final Map<String, Object> _arguments;

	private ThemeImage _image;

	public CommandField(String name, CommandHandler handler, LayoutComponent component, Map<String, Object> arguments) {
		super(name);
		_handler = handler;
		_component = component;
		_arguments = arguments;
	}

	public void setExecutable() {
		setDisabled(false);
	}

	public void setInheritDeactivation(boolean inherit) {
		// The button is active even in a fixed form.
	}

	public void setImage(ThemeImage image) {
		_image = image;
	}

	public HandlerResult executeCommand(DisplayContext context) {
		return _handler.handleCommand(context, _component, _component.getModel(), _arguments);
	}

	@Override
	public Object parse(String text) {
		throw new IllegalStateException(getName() + " is a button");
	}

	@Override
	public String getText() {
		return "[" + _image + "]";
	}
}
