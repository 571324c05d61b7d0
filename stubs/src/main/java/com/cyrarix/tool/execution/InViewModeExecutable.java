/*
 * Stand-in for the absent host framework: allows a command while its screen is not editing.
 */
package com.cyrarix.tool.execution;

import java.util.Map;

import com.cyrarix.basic.util.ResKey;
import com.cyrarix.layout.form.component.EditComponent;
import com.cyrarix.mig.html.layout.LayoutComponent;

public class InViewModeExecutable implements ExecutabilityRule {

	public static final InViewModeExecutable INSTANCE = new InViewModeExecutable();

	private static final ExecutableState IN_EDIT_MODE = ExecutableState.createDisabledState(ResKey.legacy("tool.execution.inEditMode"));

	@Override
	public ExecutableState isExecutable(LayoutComponent component, Object model, Map<String, Object> values) {
		return component instanceof EditComponent && ((EditComponent) component).isInEditMode() ? IN_EDIT_MODE
			: ExecutableState.EXECUTABLE;
	}
}
