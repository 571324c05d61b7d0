package com.cyrarix.risk.base.approachingcurve;

import java.util.Date;

/**
 * the time interval of a approaching curve context, this cold be a
 * timestamp/timestamp
 * 
 */
public interface TimeInterval {

	/**
	 * 
	 * @return the start value, this could be integer, a timestamp or an object
	 *         referencing a {@link Timestamp} or an (synchrolist) number
	 */
	public Object getStart();

	/**
	 * 
	 * @return the end value
	 */
	public Object getEnd();

	/**
	 * @return the start date for this timeinterval
     * @throws IllegalStateException
     *             if the referenced object/number does no longer exists or if no appendant date can be found
	 */
	public Date getStartDate(ApproachingCurveContext context)
			throws IllegalStateException;

	/**
	 * 
     * @return end date for this time interval
     * @throws IllegalStateException
     *             if the referenced object/number does no longer exists or if no appendant date can be found
	 */
	public Date getEndDate(ApproachingCurveContext context)
			throws IllegalStateException;

    /**
     * effectively looks up if the given date is between the start and the
     * and date
     * 
     * @param context
     *            the context
     * @param value
     *            the date in question
     * @return true, if the corridor is ment for the given date and source, false
     *         if it is not so or if there is no Date in the past in teh past
     */
	public boolean isWithin(ApproachingCurveContext context,
			Date value);

	
	/**
	 * runs the verification of the dates this corridor need to function
	 * properly A verification is needed if dates never could fit to an
	 * appropriate place at all (actually the past)
	 * 
	 * @param context
	 *            the ApproachingCurveContext that is to be evaluated
	 * @return true if the corridor is a evaluatable unity <br>
	 *         false if at least one referenced date could not be verified (all
	 *         dates are in the past)
	 */
	public boolean verifyReferencedDates(ApproachingCurveContext context);
	
}
