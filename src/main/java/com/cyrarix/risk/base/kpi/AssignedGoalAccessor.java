package com.cyrarix.risk.base.kpi;

/**
 * Reads the plain values of assigned goals.
 */
public class AssignedGoalAccessor {

	/** The only instance. */
	public static final AssignedGoalAccessor INSTANCE = new AssignedGoalAccessor();

	private AssignedGoalAccessor() {
		// Singleton.
	}

	/**
	 * The value of the given type from the given accessor, <code>null</code> if the type is not
	 * configured for its goal or has no value.
	 */
	public Object getValue(AssignedGoalValueAccessor anAccessor, AssignedGoalValueType aType) {
		AssignedGoalValue<?> theValue = anAccessor.getAssignedGoalValue(aType);
		return theValue == null ? null : theValue.getValue();
	}
}
