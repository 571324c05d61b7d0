/*
 * Stand-in for the absent host framework: a rule allowing what all its rules allow; the first
 * rule that refuses gives the state.
 */
package com.cyrarix.tool.execution;

import java.util.List;
import java.util.Map;

import com.cyrarix.mig.html.layout.LayoutComponent;

public class CombinedExecutabilityRule implements ExecutabilityRule {

	private final List<ExecutabilityRule> _rules;

	public CombinedExecutabilityRule(ExecutabilityRule... rules) {
		_rules = List.of(rules);
	}

	public static ExecutabilityRule combine(ExecutabilityRule first, ExecutabilityRule second) {
		return new CombinedExecutabilityRule(first, second);
	}

	public static ExecutabilityRule combine(ExecutabilityRule first, ExecutabilityRule second, ExecutabilityRule third) {
		return new CombinedExecutabilityRule(first, second, third);
	}

	@Override
	public ExecutableState isExecutable(LayoutComponent component, Object model, Map<String, Object> values) {
		for (ExecutabilityRule rule : _rules) {
			ExecutableState state = rule.isExecutable(component, model, values);
			if (!state.isExecutable()) {
				return state;
			}
		}
		return ExecutableState.EXECUTABLE;
	}
}
