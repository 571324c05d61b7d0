/*
 * Stand-in for the absent host framework: collects the ids of the buttons a screen shows; the
 * layout file maps each id to its command handler.
 */
package com.cyrarix.mig.html.layout;

import java.util.ArrayList;
import java.util.List;

public class CommandRegistry {

	private final List<String> _buttons = new ArrayList<>();

	public void registerButton(String commandId) {
		_buttons.add(commandId);
	}

	public List<String> getButtons() {
		return _buttons;
	}

	/** Commands come from the layout file's command entries; a registered id adds no button. */
	public void registerCommand(String commandId) {
		// Nothing to show.
	}
}
