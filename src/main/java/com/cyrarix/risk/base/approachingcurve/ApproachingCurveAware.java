package com.cyrarix.risk.base.approachingcurve;

/**
 * any TLObject implementing this interface is able to connect with Approach
 * Curves
 * 
 */
public interface ApproachingCurveAware {
    /**
     * the attribute name of the connected approach curve holding the indicator
     * values
     */
    String ATTRIBUTE_CURVE = "curve";

    /**
     * returns the current valid approaching curve global or local that fits on
     * the outer conditions of this kpi (e.g. time, activity, activity
     * classification)
     * 
     * @return the global curve of the project
     */
    public ApproachingCurve getApproachingCurve();

    /**
     * sets the global curve
     */
    public void setApproachingCurve(ApproachingCurve curve);
}
