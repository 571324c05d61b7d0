package com.cyrarix.risk.base.approachingcurve;

/**
 * Kennlinie (für ein lokale KPI)
 * 
 */

public interface ApproachingCurveLocal extends ApproachingCurve {
    /** Named constant for the typeName attribute */
    public static final String APPROACHING_CURVE_LOCAL_TYPE = "ApproachingCurveLocalType";
    
    /**
     * gets this local curves context
     * 
     * @return the related context
     */
    public ApproachingCurveContext getCurveBaseContext();
    
    /**
     * gets this curves providers
     * 
     * @return an kpi or a lifetime
     */
    public ApproachingCurveProvider getProvider();
    
}
