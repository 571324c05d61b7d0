package com.cyrarix.risk.base.approachingcurve.impl;

import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.wrap.list.FastListElement;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveContext;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveCorridorDateRef;
import com.cyrarix.risk.base.approachingcurve.TimeInterval;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Corridor of a milestone curve. Start and end are milestones (elements of the curve's
 * classification list) whose dates the context gives; the corridor reaches from the start date to
 * the end date, the end excluded. A missing start is open to the past, a missing end open to the
 * future.
 */
public class ApproachingCurveCorridorDateRefImpl extends ApproachingCurveCorridorImpl implements ApproachingCurveCorridorDateRef {

	/**
	 * Create a milestone corridor wrapper for the given knowledge object.
	 */
	public ApproachingCurveCorridorDateRefImpl(KnowledgeObject ko) {
		super(ko);
	}

	@Override
	public Object getStart() {
		return getValue(START_ATTR);
	}

	@Override
	public Object getEnd() {
		return getValue(END_ATTR);
	}

	@Override
	public void setStart(FastListElement start) {
		setValue(START_ATTR, start);
	}

	@Override
	public void setEnd(FastListElement end) {
		setValue(END_ATTR, end);
	}

	@Override
	public Date getStartDate(ApproachingCurveContext context) throws IllegalStateException {
		return requireDate(context, (FastListElement) getStart());
	}

	@Override
	public Date getEndDate(ApproachingCurveContext context) throws IllegalStateException {
		return requireDate(context, (FastListElement) getEnd());
	}

	@Override
	public boolean isWithin(ApproachingCurveContext context, Date value) {
		return isWithin(this, context, value);
	}

	@Override
	public boolean isWithin(Map<FastListElement, Date> element2Date, Date date) {
		if (!verifyReferencedDates(element2Date)) {
			return false;
		}
		return within(date(element2Date, getStart()), date(element2Date, getEnd()), date);
	}

	@Override
	public boolean verifyReferencedDates(ApproachingCurveContext context) {
		return verifyReferencedDates(this, context);
	}

	@Override
	public boolean verifyReferencedDates(Map<FastListElement, Date> element2Date) {
		return (getStart() == null || date(element2Date, getStart()) != null)
			&& (getEnd() == null || date(element2Date, getEnd()) != null);
	}

	/**
	 * Whether the two milestone intervals share a point in time; intervals that only touch do not.
	 * Without a context (global curves) or when the context has no date for a milestone, the
	 * milestones are compared by their position in their list.
	 * 
	 * @param anInterval
	 *        persistent or transient interval, start and end are {@link FastListElement}s or null
	 */
	public static boolean isOverlapping(ApproachingCurveContext aContext, TimeInterval anInterval, TimeInterval anOther) {
		if (aContext != null && verifyReferencedDates(anInterval, aContext) && verifyReferencedDates(anOther, aContext)) {
			return overlaps(date(aContext, anInterval.getStart()), date(aContext, anInterval.getEnd()),
				date(aContext, anOther.getStart()), date(aContext, anOther.getEnd()));
		}
		return overlaps(index(anInterval.getStart()), index(anInterval.getEnd()), index(anOther.getStart()),
			index(anOther.getEnd()));
	}

	/**
	 * Whether the two milestone intervals share a point in time for the given milestone dates; a
	 * milestone without a date counts as open.
	 */
	public static boolean isOverlapping(Map<FastListElement, Date> element2Date, TimeInterval anInterval,
			TimeInterval anOther) {
		return overlaps(date(element2Date, anInterval.getStart()), date(element2Date, anInterval.getEnd()),
			date(element2Date, anOther.getStart()), date(element2Date, anOther.getEnd()));
	}

	/**
	 * Every element of the list the given element belongs to, with its position in that list.
	 */
	public static Map<FastListElement, Integer> getCurveCorridorsMapWithIndex(FastListElement anElement) {
		List<FastListElement> theElements = anElement.getList().elements();
		Map<FastListElement, Integer> theResult = new HashMap<>();
		for (int i = 0; i < theElements.size(); i++) {
			theResult.put(theElements.get(i), i);
		}
		return theResult;
	}

	/**
	 * Whether the date lies within the milestone interval for the dates of the context; false when
	 * a milestone of the interval has no date.
	 */
	public static boolean isWithin(TimeInterval anInterval, ApproachingCurveContext aContext, Date aDate) {
		if (aContext == null || !verifyReferencedDates(anInterval, aContext)) {
			return false;
		}
		return within(date(aContext, anInterval.getStart()), date(aContext, anInterval.getEnd()), aDate);
	}

	/**
	 * Whether the context has a date for each milestone the interval references; true without a
	 * context.
	 */
	public static boolean verifyReferencedDates(TimeInterval anInterval, ApproachingCurveContext aContext) {
		return aContext == null || ((anInterval.getStart() == null || date(aContext, anInterval.getStart()) != null)
			&& (anInterval.getEnd() == null || date(aContext, anInterval.getEnd()) != null));
	}

	private static Date date(ApproachingCurveContext aContext, Object aMilestone) {
		return aMilestone == null || aContext == null ? null : aContext.getMilestoneDate((FastListElement) aMilestone);
	}

	private static Date date(Map<FastListElement, Date> element2Date, Object aMilestone) {
		return aMilestone == null ? null : element2Date.get(aMilestone);
	}

	private static Integer index(Object aMilestone) {
		return aMilestone == null ? null : getCurveCorridorsMapWithIndex((FastListElement) aMilestone).get(aMilestone);
	}

	private static Date requireDate(ApproachingCurveContext aContext, FastListElement aMilestone) {
		if (aMilestone == null) {
			return null;
		}
		Date theResult = date(aContext, aMilestone);
		if (theResult == null) {
			throw new IllegalStateException("No date for " + aMilestone.getName() + " in " + aContext);
		}
		return theResult;
	}
}
