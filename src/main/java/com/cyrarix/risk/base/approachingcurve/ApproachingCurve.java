package com.cyrarix.risk.base.approachingcurve;

import com.cyrarix.basic.util.ResKey;
import com.cyrarix.element.structured.StructuredElement;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.list.FastList;

import java.util.Date;
import java.util.List;

/**
 * Kennlinie
 * 
 */

public interface ApproachingCurve extends Wrapper, StructuredElement {
    /** Named constant for the typeName attribute */
    public static final String APPROACHING_CURVE_TYPE = "ApproachingCurveType";

    /**
     * TypeSafeEnumeration for the attribute <code>dateType</code>
     * 
     */
    public static enum DATE_TYPE {
        /** Instance for database type 1 */
        MONTH(1, I18NConstants.MONTH),
        /** Instance for database type 2 */
        MILESTONES(2, I18NConstants.MILESTONES);

        /**
         * The number persisted in a curve's "dateType" attribute. fromLong maps it back, so
         * existing constants must keep their numbers and the numbers must stay distinct.
         */
        private final long typeId;
        private final ResKey key;

        /**
         * The int argument widens to long, so MONTH stores 1 and MILESTONES stores 2.
         */
        private DATE_TYPE(int aTypeId, ResKey aKey) {
            typeId = aTypeId;
            key = aKey;
        }

        /** returns a value to store in the DB */
        public long toLong() {
            // Callers write this value into the store, and fromLong(toLong()) returns the same
            // constant.
            return typeId;
        }

        /**
         * returns the resource key for the type
         * 
         * @return localized key for the type
         */
        public ResKey getKey() {
            return key;
        }

        /**
         * Same as {@link #getKey()}.
         */
        public ResKey getResourceKey() {
            // Alias that must keep returning exactly what getKey() returns; it holds no separate
            // key.
            return getKey();
        }

        /**
         * Returns DATE_TYPES according to the database representation
         * 
         * @param aTypeID
         *            The database representation of a DATE_TYPES
         * @return the Date type
         * @throws IllegalArgumentException
         *             if the argument does not represent a DATE_TYPE
         */
        public static DATE_TYPE fromLong(long aTypeID) {
            // Linear scan over the constants, where the first constant with a matching id wins. If
            // two constants shared an id, the later one could never be returned.
            for (DATE_TYPE theType: values()) {
                if (theType.typeId == aTypeID) {
                    return theType;
                }
            }
            // An id with no constant, such as 0 or 3 read from stored data, fails here instead of
            // yielding null. Callers reading persisted values must expect
            // IllegalArgumentException.
            throw new IllegalArgumentException("No DATE_TYPES type found for ID " + aTypeID);
        }
    }

    /**
     * the kind of resulting value (= the colors) the approaching curve returns
     * 
     */
    public static enum SEMAPHORE {
        /** all the things are fine*/
        GREEN,
        /**  things that are not to bad*/
        YELLOW,
        /** all the bad things*/
        RED;
    }

    /**
     * sum the date types for the approaching curve
     * 
     * @see DATE_TYPE
     * @return the kind of date used for this curve
     */
    public DATE_TYPE getDateType();
    
    /**
     * Gets the fast list used to classify the kpis.
     */
    public FastList getClassificationList();

    /**
     * @return the description of the Approaching Curve
     */
    public String getDescription();

    /**
     * sets a descriiption for this object
     * 
     * @param description
     *            is saved into the data store
     */
    public void setDescription(String description);
    
    /**
     * destroys the object
     */
    public void delete();

    /**
     * searches for the responsible corridor for the given context and given
     * date
     * 
     * @param context
     *            the ApproachingCurveContext with the dates
     * @param aDate
     *            the date in question
     * @return the corridor that currently works, or null if no corridor is
     *         responsible.
     */
    public ApproachingCurveCorridor findResponsibleCorridor(ApproachingCurveContext context, Date aDate);

    /**
     * evaluate this approaching curves state for an given context and value
     * 
     * @param context
     *            the context
     * @param aDate
     *            could be null
     * @param value
     *            the value to evaluate
     * @param milestoneValue the milestone value
     * @return the SEMAPHORE value
     */
    public SEMAPHORE evaluate(ApproachingCurveContext context, Date aDate, double value, double milestoneValue);

    /**
     * gets all corridors this curve contains
     * 
     * @return the corridors in no special order or null.
     */
    public List<ApproachingCurveCorridor> getCorridors();

    /**
     * 
     * @param start
     *            needed for MilesStoneCurves
     * @param end
     *            needed for MileStoneCurves
     * @param lowerBoundYellow
     *            the lower bound of the base interval
     * @param lowerBoundYellowIncl
     *            should the lower bound inclusive
     * @param upperBoundYellow
     *            the upper bound of the base interval
     * @param upperBoundYellowIncl
     *            should the upper bound inclusive
     * @param boundType
     *            the type of the corridor
     * @return a created Corridor (or null, when somthething went wrong)
     */
    public ApproachingCurveCorridor addCorridor(Object start, Object end, double lowerBoundYellow,
            boolean lowerBoundYellowIncl, double upperBoundYellow, boolean upperBoundYellowIncl,
            ApproachingCurveCorridor.BOUND_TYPES boundType);

    /**
     * delets the given corridor
     * 
     * @param corridor
     *            the corridor to delete
     */
    public void deleteCorridor(ApproachingCurveCorridor corridor);

    /**
     * sets a new order of the curves
     * 
     * @param corridors
     *            a list with the curves in the new top-down order
     */
    public void setSortedCorridors(List<ApproachingCurveCorridor> corridors);
}
