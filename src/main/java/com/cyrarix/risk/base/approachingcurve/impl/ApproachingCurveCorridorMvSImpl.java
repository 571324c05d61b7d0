package com.cyrarix.risk.base.approachingcurve.impl;

import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveContext;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveCorridorMvS;
import com.cyrarix.risk.base.approachingcurve.TimeInterval;

import java.util.Calendar;
import java.util.Date;

/**
 * Corridor of a month curve. Start and end count the months before the end date of the context
 * ({@link ApproachingCurveContext#getCurveEndDate()}): the corridor reaches from the earlier of
 * the two points to the later one, the later one excluded. A missing start is open to the past, a
 * missing end open to the future.
 */
public class ApproachingCurveCorridorMvSImpl extends ApproachingCurveCorridorImpl implements ApproachingCurveCorridorMvS {

	/**
	 * Create a month corridor wrapper for the given knowledge object.
	 */
	public ApproachingCurveCorridorMvSImpl(KnowledgeObject ko) {
		super(ko);
	}

	@Override
	public Object getStart() {
		return getLong(START_ATTR);
	}

	@Override
	public Object getEnd() {
		return getLong(END_ATTR);
	}

	@Override
	public void setStart(Long start) {
		setValue(START_ATTR, start);
	}

	@Override
	public void setEnd(Long end) {
		setValue(END_ATTR, end);
	}

	@Override
	public Date getStartDate(ApproachingCurveContext context) throws IllegalStateException {
		return toDate(context, positions(this)[0]);
	}

	@Override
	public Date getEndDate(ApproachingCurveContext context) throws IllegalStateException {
		return toDate(context, positions(this)[1]);
	}

	@Override
	public boolean isWithin(ApproachingCurveContext context, Date value) {
		return isWithin(this, context, value);
	}

	/**
	 * Month corridors reference no dates, so they are always evaluable.
	 */
	@Override
	public boolean verifyReferencedDates(ApproachingCurveContext context) {
		return true;
	}

	/**
	 * Whether the two month intervals share a month; intervals that only touch do not.
	 * 
	 * @param anInterval
	 *        persistent or transient interval, start and end are numbers of months or null
	 */
	public static boolean isOverlapping(TimeInterval anInterval, TimeInterval anOther) {
		Double[] theFirst = positions(anInterval);
		Double[] theSecond = positions(anOther);
		return overlaps(theFirst[0], theFirst[1], theSecond[0], theSecond[1]);
	}

	/**
	 * Whether the date lies within the month interval for the end date of the context; false when
	 * the context has no end date.
	 */
	public static boolean isWithin(TimeInterval anInterval, ApproachingCurveContext aContext, Date aDate) {
		if (aContext == null || aContext.getCurveEndDate() == null) {
			return false;
		}
		Double[] thePositions = positions(anInterval);
		return within(toDate(aContext, thePositions[0]), toDate(aContext, thePositions[1]), aDate);
	}

	/**
	 * The interval as months relative to the end date (earlier points negative), earlier first;
	 * null where open.
	 */
	private static Double[] positions(TimeInterval anInterval) {
		Number theStart = (Number) anInterval.getStart();
		Number theEnd = (Number) anInterval.getEnd();
		Double theFrom = theStart == null ? null : -theStart.doubleValue();
		Double theTo = theEnd == null ? null : -theEnd.doubleValue();
		if (theFrom != null && theTo != null && theFrom > theTo) {
			return new Double[] { theTo, theFrom };
		}
		return new Double[] { theFrom, theTo };
	}

	private static Date toDate(ApproachingCurveContext aContext, Double aPosition) {
		if (aPosition == null) {
			return null;
		}
		Date theEnd = aContext.getCurveEndDate();
		if (theEnd == null) {
			throw new IllegalStateException("No end date in " + aContext);
		}
		Calendar theCalendar = Calendar.getInstance();
		theCalendar.setTime(theEnd);
		theCalendar.add(Calendar.MONTH, (int) Math.round(aPosition));
		return theCalendar.getTime();
	}
}
