package com.cyrarix.risk.base.approachingcurve.impl;

import com.cyrarix.element.structured.wrap.AttributedStructuredElementWrapper;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveContext;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveCorridor;
import com.cyrarix.risk.base.approachingcurve.SemaphoreBounds;

import java.util.Date;

/**
 * Base of the persistent corridors: the yellow bounds and the bound type. A deviation below the
 * yellow band is green, within it yellow, above it red; the inclusive flags tell whether a bound
 * itself is yellow.
 */
public abstract class ApproachingCurveCorridorImpl extends AttributedStructuredElementWrapper implements ApproachingCurveCorridor {

	/** Attribute of the bound type, see {@link BOUND_TYPES#toLong()}. */
	public static final String BOUND_TYPE_ATTR = "boundType";

	/** Attribute of the lower yellow bound. */
	public static final String LOWER_BOUND_YELLOW_ATTR = "lowerBoundYellow";

	/** Attribute telling whether the lower yellow bound is yellow itself. */
	public static final String LOWER_BOUND_YELLOW_INCL_ATTR = "lowerBoundYellowIncl";

	/** Attribute of the upper yellow bound. */
	public static final String UPPER_BOUND_YELLOW_ATTR = "upperBoundYellow";

	/** Attribute telling whether the upper yellow bound is yellow itself. */
	public static final String UPPER_BOUND_YELLOW_INCL_ATTR = "upperBoundYellowIncl";

	/** Attribute of the start of the corridor. */
	public static final String START_ATTR = "start";

	/** Attribute of the end of the corridor. */
	public static final String END_ATTR = "end";

	/**
	 * Create a corridor wrapper for the given knowledge object.
	 */
	protected ApproachingCurveCorridorImpl(KnowledgeObject ko) {
		super(ko);
	}

	@Override
	public double getLowerBoundYellow() {
		return ((Number) getValue(LOWER_BOUND_YELLOW_ATTR)).doubleValue();
	}

	@Override
	public boolean getLowerBoundYellowIncl() {
		return Boolean.TRUE.equals(getValue(LOWER_BOUND_YELLOW_INCL_ATTR));
	}

	@Override
	public double getUpperBoundYellow() {
		return ((Number) getValue(UPPER_BOUND_YELLOW_ATTR)).doubleValue();
	}

	@Override
	public boolean getUpperBoundYellowIncl() {
		return Boolean.TRUE.equals(getValue(UPPER_BOUND_YELLOW_INCL_ATTR));
	}

	@Override
	public void setLowerBoundYellow(double lowerBoundYellow) {
		setValue(LOWER_BOUND_YELLOW_ATTR, lowerBoundYellow);
	}

	@Override
	public void setLowerBoundYellowIncl(boolean lowerBoundYellowIncl) {
		setValue(LOWER_BOUND_YELLOW_INCL_ATTR, lowerBoundYellowIncl);
	}

	@Override
	public void setUpperBoundYellow(double upperBoundYellow) {
		setValue(UPPER_BOUND_YELLOW_ATTR, upperBoundYellow);
	}

	@Override
	public void setUpperBoundYellowIncl(boolean upperBoundYellowIncl) {
		setValue(UPPER_BOUND_YELLOW_INCL_ATTR, upperBoundYellowIncl);
	}

	@Override
	public BOUND_TYPES getBoundType() {
		return BOUND_TYPES.fromLong(getLong(BOUND_TYPE_ATTR));
	}

	/**
	 * Stores the bound type as its number, see {@link BOUND_TYPES#toLong()}.
	 */
	public void setBoundTypeAttr(long aBoundType) {
		setValue(BOUND_TYPE_ATTR, aBoundType);
	}

	/**
	 * The date type of the curve holding this corridor.
	 */
	@Override
	public ApproachingCurve.DATE_TYPE getDateType() {
		return ((ApproachingCurve) getParent()).getDateType();
	}

	@Override
	public boolean isResponsible(ApproachingCurveContext context, Date value) {
		return isWithin(context, value);
	}

	@Override
	public boolean verifyBounds() {
		return verifyBounds(this);
	}

	@Override
	public void delete() {
		tDelete();
	}

	/**
	 * Judges the deviation of the value from the milestone value: in percent of the milestone
	 * value for {@link BOUND_TYPES#PERCENT} (absolute when the milestone value is 0), absolute for
	 * {@link BOUND_TYPES#ABSOLUTE}.
	 */
	@Override
	public ApproachingCurve.SEMAPHORE evaluate(double value, double milestoneValue) {
		double theDeviation = Math.abs(value - milestoneValue);
		if (getBoundType() == BOUND_TYPES.PERCENT && milestoneValue != 0) {
			theDeviation = theDeviation * 100 / Math.abs(milestoneValue);
		}
		return decideSemaphore(theDeviation);
	}

	/**
	 * The semaphore of the value: below the yellow band green, above it red, within it yellow.
	 */
	@Override
	public ApproachingCurve.SEMAPHORE decideSemaphore(double value) {
		double theLower = getLowerBoundYellow();
		if (value < theLower || (value == theLower && !getLowerBoundYellowIncl())) {
			return ApproachingCurve.SEMAPHORE.GREEN;
		}
		double theUpper = getUpperBoundYellow();
		if (value > theUpper || (value == theUpper && !getUpperBoundYellowIncl())) {
			return ApproachingCurve.SEMAPHORE.RED;
		}
		return ApproachingCurve.SEMAPHORE.YELLOW;
	}

	/**
	 * Whether the bounds are in order: the lower yellow bound lies below the upper one, or both are
	 * equal and inclusive, so that the yellow band is not empty.
	 */
	public static boolean verifyBounds(SemaphoreBounds someBounds) {
		double theLower = someBounds.getLowerBoundYellow();
		double theUpper = someBounds.getUpperBoundYellow();
		return theLower < theUpper
			|| (theLower == theUpper && someBounds.getLowerBoundYellowIncl() && someBounds.getUpperBoundYellowIncl());
	}

	/**
	 * Whether the half-open intervals [from1, to1) and [from2, to2) share a point; a null bound is
	 * open.
	 */
	static <T extends Comparable<? super T>> boolean overlaps(T from1, T to1, T from2, T to2) {
		return (from1 == null || to2 == null || from1.compareTo(to2) < 0)
			&& (from2 == null || to1 == null || from2.compareTo(to1) < 0);
	}

	/**
	 * Whether the value lies in the half-open interval [from, to); a null bound is open.
	 */
	static <T extends Comparable<? super T>> boolean within(T from, T to, T value) {
		return (from == null || from.compareTo(value) <= 0) && (to == null || value.compareTo(to) < 0);
	}
}
