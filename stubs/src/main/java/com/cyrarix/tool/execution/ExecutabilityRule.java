/*
 * Stand-in for the absent host framework: decides whether a command may run on a component.
 */
package com.cyrarix.tool.execution;

import java.util.Map;

import com.cyrarix.mig.html.layout.LayoutComponent;

public interface ExecutabilityRule {

	ExecutabilityRule ALWAYS = (component, model, values) -> ExecutableState.EXECUTABLE;

	ExecutableState isExecutable(LayoutComponent component, Object model, Map<String, Object> values);
}
