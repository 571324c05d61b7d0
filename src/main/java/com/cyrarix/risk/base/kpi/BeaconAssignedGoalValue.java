package com.cyrarix.risk.base.kpi;

import com.cyrarix.basic.NamedConstant;
import com.cyrarix.knowledge.wrap.list.FastListElement;

/**
 * The value of a beacon type: an element of the list "tl.beacon.three" (green, yellow, red),
 * stored on the assigned goal.
 */
public class BeaconAssignedGoalValue extends AssignedGoalValueImpl<FastListElement> {

	/** Last name of the types of the beacon set by hand. */
	public static final NamedConstant ATT_MANUAL_BEACON = new NamedConstant("Manual");

	/** Last name of the types of the computed beacon. */
	public static final NamedConstant ATT_AUTO_BEACON = new NamedConstant("Auto");

	/**
	 * Create the beacon of the given type of the goal of the given accessor.
	 */
	public BeaconAssignedGoalValue(AssignedGoalValueType aType, AssignedGoalValueAccessor anAccessor) {
		super(aType, anAccessor);
	}
}
