package com.cyrarix.risk.base.kpi;

import com.cyrarix.basic.NamedConstant;

/**
 * A value of an assigned goal, of one {@link AssignedGoalValueType}.
 *
 * @param <T>
 *        Type of the value.
 */
public interface AssignedGoalValue<T> {

	/** Last name of the types whose value is the number of the goal. */
	NamedConstant ATT_VALUE = new NamedConstant("Value");

	/**
	 * The type of this value.
	 */
	AssignedGoalValueType getType();

	/**
	 * The value, <code>null</code> if there is none.
	 */
	T getValue();
}
