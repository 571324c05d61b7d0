package com.cyrarix.risk.base.kpi;

import com.cyrarix.basic.NamedConstant;
import com.cyrarix.knowledge.wrap.currency.Amount;
import com.cyrarix.knowledge.wrap.unit.Unit;

/**
 * An {@link AssignedGoalValue} stored on the assigned goal, in the attribute named like its type
 * (for example "currentActualValue"). A number of a type ending in
 * {@link AssignedGoalValue#ATT_VALUE} is given as {@link Amount} in the unit of a
 * {@link NumericKPI}.
 *
 * @param <T>
 *        Type of the value.
 */
public class AssignedGoalValueImpl<T> implements AssignedGoalValue<T> {

	private final AssignedGoalValueType type;

	private final AssignedGoalValueAccessor accessor;

	private boolean readOnly;

	/**
	 * Create the value of the given type of the goal of the given accessor.
	 */
	public AssignedGoalValueImpl(AssignedGoalValueType aType, AssignedGoalValueAccessor anAccessor) {
		this.type = aType;
		this.accessor = anAccessor;
	}

	@Override
	public AssignedGoalValueType getType() {
		return this.type;
	}

	/**
	 * The accessor this value belongs to.
	 */
	public AssignedGoalValueAccessor getAssignedGoalPropertyAccessor() {
		return this.accessor;
	}

	/**
	 * Whether this value may not be changed.
	 */
	public void setReadOnly(boolean isReadOnly) {
		this.readOnly = isReadOnly;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T getValue() {
		Object theValue = this.accessor.getAssignedGoal().getValue(this.type.toString());
		AbstractKPIndicator theKPI = this.accessor.getAssignedGoal().getKPI();
		NamedConstant[] theNames = this.type.getAdditionalNames();
		if (theValue instanceof Number && theKPI instanceof NumericKPI && theNames.length > 0 && theNames[theNames.length - 1] == ATT_VALUE) {
			return (T) newAmount(((Number) theValue).doubleValue(), ((NumericKPI) theKPI).getUnit());
		}
		return (T) theValue;
	}

	@Override
	public String toString() {
		return this.type + (this.readOnly ? " (read only): " : ": ") + getValue() + "\n";
	}

	/**
	 * The amount of the given number in the given unit.
	 */
	public static Amount newAmount(double aValue, Unit aUnit) {
		return new Amount(aValue, aUnit);
	}
}
