/*
 * Stand-in for the absent host framework: a controller leading through steps, each with the command run on "next".
 */
package com.cyrarix.tool.boundsec.assistent;

import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.tool.boundsec.assistent.SimpleAssistentController.SimpleStepInfo;

public abstract class StepAssistantComponent extends AbstractAssistentController {

	protected AssistentComponent assistent;

	public StepAssistantComponent(InstantiationContext context, Config config) {
		super(context, config);
	}

	protected abstract SimpleStepInfo[] getSteps();
}
