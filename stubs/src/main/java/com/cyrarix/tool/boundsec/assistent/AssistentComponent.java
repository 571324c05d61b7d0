/*
 * Stand-in for the absent host framework: an assistant dialog. Its controller (config list "controller") names
 * the steps, which are dialogs of the assistant in the layout. Opening clears the data (the
 * properties stay) and shows the first step; on a step "press next" checks the form, runs the
 * step's command and goes on, unless the command failed or set the data "showAgain" (then reset);
 * "press back" goes one step back
 */
package com.cyrarix.tool.boundsec.assistent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyrarix.basic.col.TypedAnnotatable;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.SimpleInstantiationContext;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.basic.config.annotation.defaults.ImplementationClassDefault;
import com.cyrarix.basic.util.ResKey;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.form.component.FormComponent;
import com.cyrarix.mig.html.layout.ComponentName;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.tool.boundsec.ButtonCommand;
import com.cyrarix.tool.boundsec.HandlerResult;
import com.cyrarix.tool.boundsec.assistent.SimpleAssistentController.SimpleStepInfo;

public class AssistentComponent extends LayoutComponent {

	public interface Config extends LayoutComponent.Config {

		@Name("controller")
		@ImplementationClassDefault(StepAssistantComponent.class)
		AbstractAssistentController.Config getController();
	}

	private final Map<String, Object> _data = new HashMap<>();

	private final Map<TypedAnnotatable.Property<?>, Object> _properties = new HashMap<>();

	private AbstractAssistentController _controller;

	private List<SimpleStepInfo> _steps;

	public AssistentComponent(InstantiationContext context, Config config) throws ConfigurationException {
		super(context, config);
	}

	public AbstractAssistentController getController() {
		if (_controller == null) {
			AbstractAssistentController.Config config = ((Config) getConfig()).getController();
			try {
				_controller = SimpleInstantiationContext.CREATE_ALWAYS_FAIL_IMMEDIATELY.newInstance(config.getImplementationClass(), config);
				if (_controller instanceof StepAssistantComponent) {
					((StepAssistantComponent) _controller).assistent = this;
				}
			} catch (ConfigurationException ex) {
				throw new IllegalStateException(ex);
			}
		}
		return _controller;
	}

	public static AbstractAssistentController getAssistentController(LayoutComponent step) {
		AssistentComponent assistent = getEnclosingAssistentComponent(step);
		return assistent == null ? null : assistent.getController();
	}

	public static AssistentComponent getEnclosingAssistentComponent(LayoutComponent component) {
		for (LayoutComponent current = component; current != null; current = current.getDialogParent()) {
			if (current instanceof AssistentComponent) {
				return (AssistentComponent) current;
			}
			if (current.getEnclosingDialog() instanceof AssistentComponent) {
				return (AssistentComponent) current.getEnclosingDialog();
			}
		}
		return null;
	}

	public LayoutComponent getStepByStepName(ComponentName name) {
		LayoutComponent step = getComponentByName(name);
		step.setEnclosingDialog(this);
		return step;
	}

	public Object getData(String key) {
		return _data.get(key);
	}

	public void setData(String key, Object value) {
		_data.put(key, value);
	}

	public <T> void set(TypedAnnotatable.Property<T> property, T value) {
		_properties.put(property, value);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(TypedAnnotatable.Property<T> property) {
		return (T) _properties.get(property);
	}

	public void reset(TypedAnnotatable.Property<?> property) {
		_properties.remove(property);
	}

	/** The assistant is done; the finishing step closes it. */
	public void dialogFinished() {
		_data.clear();
	}

	@Override
	public void openDialog(LayoutComponent opener) {
		_data.clear();
		if (_steps == null) {
			_steps = new ArrayList<>(List.of(((StepAssistantComponent) getController()).getSteps()));
			for (SimpleStepInfo info : _steps) {
				LayoutComponent step = getStepByStepName(info.getStep());
				step.registerCommand(new ButtonCommand("next", (context, component, model, arguments) -> next(info, context, component, model, arguments)));
				step.registerCommand(new ButtonCommand("back", (context, component, model, arguments) -> back(info)));
			}
		}
		setDialogParent(opener);
		for (SimpleStepInfo info : _steps) {
			LayoutComponent step = getStepByStepName(info.getStep());
			step.setDialogParent(opener);
			if (step instanceof FormComponent) {
				((FormComponent) step).removeFormContext();
			}
		}
		opener.receiveDialogEvent(this, opener, true);
		show(getStepByStepName(_steps.get(0).getStep()));
	}

	private HandlerResult back(SimpleStepInfo step) {
		for (SimpleStepInfo info : _steps) {
			if (step.getStep().equals(info.getNext())) {
				show(getStepByStepName(info.getStep()));
				return HandlerResult.DEFAULT_RESULT;
			}
		}
		return HandlerResult.error(ResKey.legacy("assistent.firstStep"));
	}

	private HandlerResult next(SimpleStepInfo step, DisplayContext context, LayoutComponent component, Object model,
			Map<String, Object> arguments) {
		if (component instanceof FormComponent && !((FormComponent) component).getFormContext().checkAll()) {
			return HandlerResult.error(ResKey.legacy("assistent.formHasErrors"));
		}
		HandlerResult result = step.getHolder().getHandler().handleCommand(context, component, model, arguments);
		if (Boolean.TRUE.equals(_data.remove("showAgain")) || !result.isSuccess() || step.getNext() == null) {
			return result;
		}
		show(getStepByStepName(step.getNext()));
		return result;
	}
}
