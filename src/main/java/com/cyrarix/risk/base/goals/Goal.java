package com.cyrarix.risk.base.goals;

import com.cyrarix.contact.business.PersonContact;
import com.cyrarix.risk.base.RiskItem;

import java.util.List;

/**
 * A goal. Goals form a hierarchy of sub-goals beside the items they hold.
 */
public interface Goal extends RiskItem {

	/**
	 * The sub-goals of this goal.
	 */
	List<Goal> getSubGoals();

	/**
	 * Adds the given goal as sub-goal of this goal.
	 */
	void addSubGoal(Goal aGoal);

	/**
	 * The person responsible for the goal.
	 */
	PersonContact getResponsible();
}
