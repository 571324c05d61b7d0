/*
 * Stand-in for the absent host framework: a rule allowing always.
 */
package com.cyrarix.tool.execution;

import java.util.Map;

import com.cyrarix.mig.html.layout.LayoutComponent;

public class AlwaysExecutable implements ExecutabilityRule {

	public static final AlwaysExecutable INSTANCE = new AlwaysExecutable();

	@Override
	public ExecutableState isExecutable(LayoutComponent component, Object model, Map<String, Object> values) {
		return ExecutableState.EXECUTABLE;
	}
}
