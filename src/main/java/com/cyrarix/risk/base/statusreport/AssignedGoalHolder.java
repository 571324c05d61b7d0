package com.cyrarix.risk.base.statusreport;

import java.util.List;

/**
 * An object goals for KPIs are assigned to.
 */
public interface AssignedGoalHolder {

	/** Name of the association from a holder to its assigned goals. */
	String ASSOCIATION = "hasAssignedGoal";

	/**
	 * The goals assigned to this holder, in the order of their assignment.
	 */
	List<? extends AssignedGoal> getAssignedGoals();
}
