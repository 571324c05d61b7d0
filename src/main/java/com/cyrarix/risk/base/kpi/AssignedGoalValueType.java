package com.cyrarix.risk.base.kpi;

import com.cyrarix.basic.NamedConstant;

import java.util.Arrays;
import java.util.Objects;

/**
 * The type of an {@link AssignedGoalValue}: of the current or the previous report, a
 * {@link ValueType} and additional names. Its {@link #toString()} joins them, as in
 * "currentActualBeaconManual"; with "Config" appended it is the name of the configuration
 * attribute of the type (see {@link AssignedGoalValueConstraint#COMPLEX_CONFIG_ATTRIBUTES}).
 */
public class AssignedGoalValueType {

	/** Additional name of beacon types. */
	public static final NamedConstant BEACON = new NamedConstant("Beacon");

	/** Additional name of types about the negative part. */
	public static final NamedConstant NEGATIVE = new NamedConstant("Negative");

	/** Additional name of types about the positive part. */
	public static final NamedConstant POSITIVE = new NamedConstant("Positive");

	/** Additional name of deviation types. */
	public static final NamedConstant DEVIATION = new NamedConstant("Deviation");

	/**
	 * The kind of value.
	 */
	public enum ValueType {
		/** The value reached. */
		ACTUAL("Actual"),
		/** The value aimed at. */
		TARGET("Target"),
		/** The value expected. */
		FORECAST("Forecast"),
		/** The value possible. */
		POTENTIAL("Potential");

		private final String name;

		private ValueType(String aName) {
			this.name = aName;
		}

		@Override
		public String toString() {
			return this.name;
		}
	}

	private final boolean current;

	private final ValueType valueType;

	private final NamedConstant[] additionalNames;

	/**
	 * Create a type.
	 *
	 * @param isCurrent
	 *        Whether the type is of the current report, else of the previous one.
	 */
	public AssignedGoalValueType(boolean isCurrent, ValueType aValueType, NamedConstant... someAdditionalNames) {
		this.current = isCurrent;
		this.valueType = aValueType;
		this.additionalNames = someAdditionalNames;
	}

	/**
	 * Whether the type is of the current report, else of the previous one.
	 */
	public boolean isCurrent() {
		return this.current;
	}

	/**
	 * The kind of value.
	 */
	public ValueType getValueType() {
		return this.valueType;
	}

	/**
	 * The additional names, in order.
	 */
	public NamedConstant[] getAdditionalNames() {
		return this.additionalNames;
	}

	@Override
	public boolean equals(Object anObject) {
		if (!(anObject instanceof AssignedGoalValueType)) {
			return false;
		}
		AssignedGoalValueType theOther = (AssignedGoalValueType) anObject;
		return this.current == theOther.current && this.valueType == theOther.valueType
			&& Arrays.equals(this.additionalNames, theOther.additionalNames);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.current, this.valueType) * 31 + Arrays.hashCode(this.additionalNames);
	}

	@Override
	public String toString() {
		StringBuilder theName = new StringBuilder(this.current ? "current" : "previous").append(this.valueType);
		for (NamedConstant theAdditional : this.additionalNames) {
			theName.append(theAdditional);
		}
		return theName.toString();
	}
}
