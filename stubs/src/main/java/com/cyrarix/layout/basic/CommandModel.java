/*
 * Stand-in for the absent host framework: a button of a screen, running a command handler.
 */
package com.cyrarix.layout.basic;

import java.util.HashMap;
import java.util.Map;

import com.cyrarix.tool.boundsec.CommandHandler;

public class CommandModel {

	private final CommandHandler _handler;

	private final Map<String, Object> _properties = new HashMap<>();

	private ThemeImage _image;

	private String _label;

	private Command _command;

	CommandModel(CommandHandler handler) {
		_handler = handler;
	}

	public CommandModel(String label, Command command) {
		this((CommandHandler) null);
		_label = label;
		_command = command;
	}

	public String getLabel() {
		return _label;
	}

	public Command getCommand() {
		return _command;
	}

	public void setImage(ThemeImage image) {
		_image = image;
	}

	public void set(String property, Object value) {
		_properties.put(property, value);
	}

	@Override
	public String toString() {
		return (_label != null ? _label : _handler == null ? "(no handler)" : _handler.getID()) + (_image == null ? "" : " " + _image);
	}
}
