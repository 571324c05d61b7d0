package com.cyrarix.risk.base.approachingcurve;

import com.cyrarix.element.structured.StructuredElement;
import com.cyrarix.knowledge.wrap.Wrapper;

import java.util.Date;

/**
 * A Corridor decribes a equal thing over a certain range of days or milestones.
 * The corridors of the base Curve should never overlap and therefore it is a
 * not ambiguous decision which is responsible for the given day. without
 * ambiguity and only for real changes of the language there is a need to create
 * a Corridor subtype for (local) correction sub-curve which can have any order
 * to partial overwrite the range of one or more corridors of the base curve.
 * BUT the start of the range has NO required sequence in comparison to one
 * another responsible range.
 * 
 * typically the lowerBoundYellow is lower than the upperBoundYello but this will
 * not be forced (the upper and the lower bounds are marked as yellow) it comes down
 * to the formulas bound type 
 * 
 */
public interface ApproachingCurveCorridor extends Wrapper, StructuredElement, TimeInterval, SemaphoreBounds {

    /** Named constant for the typeName attribute */
    public static final String APPROACHING_CURVE_CORRIDOR_TYPE = "ApproachingCurveCorridorType";
    
    /**
     * the kind of the definition of the interval. (What does the lower and upper
     * bounds mean)
     * 
     */
    public static enum BOUND_TYPES {
        /** the interval is given by percentages (0 to greater than 100 ) */
        PERCENT(1),
        /** the interval is given by absolute values */
        ABSOLUTE(2);

        /**
         * The number persisted for the bound type: PERCENT is 1 and ABSOLUTE is 2. These ids
         * coincide with those of ApproachingCurve.DATE_TYPE, so a stored number only means
         * something together with the attribute it was read from.
         */
        private final long typeId;

        /**
         * The int argument widens to long. Ids must stay unique and unchanged, because fromLong
         * resolves stored values against them.
         */
        private BOUND_TYPES(int aTypeId) {
            typeId = aTypeId;
        }

        /** returns a value to store in the DB */
        public long toLong() {
            // fromLong(toLong()) yields the same constant, so the bound type can round-trip
            // through the store.
            return typeId;
        }
        
        /**
         * Returns BOUND_TYPES according to the database representation
         * 
         * @param aTypeID
         *            The database representation of a BOUND_TYPES
         * @return the Bound Type
         * @throws IllegalArgumentException
         *             if the argument does not represent a BOUND_TYPES
         */
        public static BOUND_TYPES fromLong(long aTypeID) {
            // Linear scan over the two constants. With unique ids at most one can match, and the
            // first match wins.
            for (BOUND_TYPES theType: values()) {
                if (theType.typeId == aTypeID) {
                    return theType;
                }
            }
            // An unmapped stored id, such as 0, raises IllegalArgumentException rather than
            // returning null. A corridor with such a boundType fails on read instead of falling
            // back to a default bound type.
            throw new IllegalArgumentException("No BOUND_TYPES type found for ID " + aTypeID);
        }
    }

    /**
     * @return the lower bound of this interval
     */
    @Override
	public double getLowerBoundYellow();

    /**
     * @return true if the lower bound ins inbound
     */
    @Override
	public boolean getLowerBoundYellowIncl();

    /**
     * @return the Upper bound of this interval
     */
    @Override
	public double getUpperBoundYellow();

    /**
     * @return true if the upper bound ins inbound
     */
    @Override
	public boolean getUpperBoundYellowIncl();

    /**
     * runs the verification of the dates this corridor need to function properly
     * A verification is needed if dates never could fit to an appropriated
     * place all (actually the past)
     * 
     * @param context
     *            the ApproachingCurveContext that is to be evaluated
     * @return true if the corridor is a evaluatable unity <br>
     *         false if at least one referenced date could not be verified (all
     *         dates are in the past)
     */
    @Override
	public boolean verifyReferencedDates(ApproachingCurveContext context);

    /**
     * @return the boundary handling of this corridor
     */
    public BOUND_TYPES getBoundType();
    
    /**
     * sets the lower bound for this interval
     * 
     * @param lowerBoundYellow
     *            is saved into the data store
     */
    public void setLowerBoundYellow(double lowerBoundYellow);
    
    /**
     * sets the lower bound inclusive for this corridor
     * 
     * @param lowerBoundYellowIncl
     *            is saved into the data store
     */
    public void setLowerBoundYellowIncl(boolean lowerBoundYellowIncl);
    
    /**
     * sets the upper bound for this corridor
     * 
     * @param upperBoundYellow
     *            is saved into the data store
     */
    public void setUpperBoundYellow(double upperBoundYellow);
    
    /**
     * sets the upper inclusive inclusive for this corridor
     * 
     * @param upperBoundYellowIncl
     *            is saved into the data store
     */
    public void setUpperBoundYellowIncl(boolean upperBoundYellowIncl);
    
    /** 
     * deletes the interval
     */
    public void delete();
    
    /**
     * the workhorse of the corridor, it evaluates a semaphore value for the
     * given values
     * 
     * @param value
     *            current to judge
     * @param milestoneValue
     *            the point of time where the user want to know the goodness of
     *            the given value. only for MileStone Curves
     * @return the current semaphore value in the interval
     */
    public ApproachingCurve.SEMAPHORE evaluate(double value, double milestoneValue);
    
    /**
     * The formula of the converter to judge how good the given value is. @see
     * the semaphore value
     * 
     * @param value
     *            current to judge
     * @return the current semaphore value in the interval
     */
    public ApproachingCurve.SEMAPHORE decideSemaphore(double value);

    /**
     * gets the datetype of this interval by the related approach curve
     */
    public ApproachingCurve.DATE_TYPE getDateType();
    
    /**
     * effectively looks up if the given corridor is responsible for the given
     * date
     * 
     * @param context
     *            the context
     * @param value
     *            the date in question
     * @return true, if the corridor is ment for the given date and source, false
     *         if it is not so or if there is no Date in the past in teh past
     */
    public boolean isResponsible(ApproachingCurveContext context, Date value);
}
