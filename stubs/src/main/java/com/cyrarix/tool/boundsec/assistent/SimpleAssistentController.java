/*
 * Stand-in for the absent host framework: the steps of an assistant.
 */
package com.cyrarix.tool.boundsec.assistent;

import com.cyrarix.mig.html.layout.ComponentName;

public class SimpleAssistentController {

	public static class SimpleStepInfo {

		private final ComponentName _step;

		private final ComponentName _next;

		private final CommandHolder _holder;

		public SimpleStepInfo(ComponentName step, ComponentName next, CommandHolder holder, boolean first,
				boolean finish, boolean cancelOnly, boolean closeOnFinish) {
			_step = step;
			_next = next;
			_holder = holder;
		}

		public void setBackwardButton(boolean backward) {
			// Headless: "press back" is always there but on the first step.
		}

		public ComponentName getStep() {
			return _step;
		}

		public ComponentName getNext() {
			return _next;
		}

		public CommandHolder getHolder() {
			return _holder;
		}
	}
}
