package com.cyrarix.risk.base.statusreport;

import com.cyrarix.risk.base.kpi.AssignedGoalValueAccessor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the latest {@link AssignedGoalValueAccessor} of each assigned goal in each context.
 */
public class AssignedGoalValueAccessorCache {

	/** The only instance. */
	public static final AssignedGoalValueAccessorCache INSTANCE = new AssignedGoalValueAccessorCache();

	private final Map<List<Object>, AssignedGoalValueAccessor> accessors = new HashMap<>();

	private AssignedGoalValueAccessorCache() {
		// Singleton.
	}

	/**
	 * Keep the given accessor for its goal and context, in place of an earlier one.
	 */
	public synchronized void insert(AssignedGoalValueAccessor anAccessor) {
		this.accessors.put(Arrays.asList(anAccessor.getAssignedGoal(), anAccessor.getAssignedGoalContext()), anAccessor);
	}
}
