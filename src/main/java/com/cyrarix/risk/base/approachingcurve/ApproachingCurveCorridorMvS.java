package com.cyrarix.risk.base.approachingcurve;

/**
 * A corridor which starts and ends with fixed numbers for the days in a
 * project/phase-lifetime.
 * 
 * @see ApproachingCurveCorridor
 */
public interface ApproachingCurveCorridorMvS extends ApproachingCurveCorridor {
    /** Named constant for the typeName attribute */
    public static final String APPROACHING_CURVE_CORRIDOR_MVS_TYPE = "ApproachingCurveCorridorMvSType";

    /**
     * sets this object's start value to this integer value
     * 
     * @param start
     *            for WRITER
     */
    public void setStart(Long start);

    /**
     * sets this object's end number to this integer value
     * 
     * @param end
     *            for WRITER
     */
    public void setEnd(Long end);
}
