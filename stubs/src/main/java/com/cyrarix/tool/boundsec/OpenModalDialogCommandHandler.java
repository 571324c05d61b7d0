/*
 * Stand-in for the absent host framework: opens a dialog (the argument "dialog" or the configured one), shows its component named by the argument "component" with the argument "model".
 */
package com.cyrarix.tool.boundsec;

import java.util.Map;

import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.mig.html.layout.ComponentName;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.tool.boundsec.assistent.AssistentComponent;

public class OpenModalDialogCommandHandler extends AbstractCommandHandler {

	public interface Config extends AbstractCommandHandler.Config {

		@Name("dialogName")
		String getDialogName();

		void setDialogName(String name);
	}

	public OpenModalDialogCommandHandler(InstantiationContext context, Config config) {
		super(context, config);
	}

	public LayoutComponent getDialog(LayoutComponent component, Map<String, Object> arguments) {
		Object name = arguments.getOrDefault("dialog", ((Config) getConfig()).getDialogName());
		return component.getComponentByName(ComponentName.newName(String.valueOf(name)));
	}

	public ComponentName getComponentName(Map<String, Object> arguments) {
		Object name = arguments.get("component");
		return name == null ? null : ComponentName.newName(name.toString());
	}

	@Override
	public HandlerResult handleCommand(DisplayContext context, LayoutComponent component, Object model,
			Map<String, Object> arguments) {
		LayoutComponent dialog = getDialog(component, arguments);
		if (dialog == null) {
			throw new IllegalStateException("No dialog " + arguments.get("dialog"));
		}
		ComponentName name = getComponentName(arguments);
		LayoutComponent content = name == null ? dialog : dialog.getComponentByName(name);
		if (content == dialog || dialog instanceof AssistentComponent) {
			dialog.openDialog(component);
		} else {
			dialog.setDialogParent(component);
			content.setEnclosingDialog(dialog);
			content.openDialog(component);
		}
		if (arguments.containsKey("model")) {
			content.setModel(arguments.get("model"));
		}
		return HandlerResult.DEFAULT_RESULT;
	}
}
