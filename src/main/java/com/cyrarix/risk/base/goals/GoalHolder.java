package com.cyrarix.risk.base.goals;

import com.cyrarix.risk.base.RiskItemHolder;

import java.util.Collection;

/**
 * A holder of goals.
 */
public interface GoalHolder extends RiskItemHolder {

	/**
	 * The goals this holder holds directly.
	 */
	Collection<? extends Goal> getGoals();

	/**
	 * Adds the given goal; false if it is held already.
	 */
	boolean addGoal(Goal aGoal);
}
