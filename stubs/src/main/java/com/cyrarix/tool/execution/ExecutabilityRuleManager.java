/*
 * Stand-in for the absent host framework: the rules named in the layout file (<rule>), by key.
 */
package com.cyrarix.tool.execution;

import java.util.HashMap;
import java.util.Map;

public class ExecutabilityRuleManager {

	private static final Map<String, ExecutabilityRule> RULES = new HashMap<>();

	public static void register(String key, ExecutabilityRule rule) {
		RULES.put(key, rule);
	}

	public static ExecutabilityRule getRule(String key) {
		ExecutabilityRule rule = RULES.get(key);
		if (rule == null) {
			throw new IllegalArgumentException("No executability rule " + key);
		}
		return rule;
	}
}
