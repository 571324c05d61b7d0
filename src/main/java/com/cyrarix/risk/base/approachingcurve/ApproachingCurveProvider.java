package com.cyrarix.risk.base.approachingcurve;

import com.cyrarix.model.TLObject;

import java.util.Collection;

/**
 * something (like a lifecycle or a KPI) who depends on a given
 * ApproachingCurve
 * 
 */
public interface ApproachingCurveProvider extends TLObject {
    /**
     * returns the current curve that is connected to this Project or KPI and
     * only to this one, including those that are manual added locals in the
     * ApproachingCurveKKT structure
     * 
     * @return a Collection with curves related to this Object may be empty
                 the entry '0' is the global Curve, '1'-'n*' for the local Curves (if present)
     */
    public Collection<ApproachingCurve> getCurves();

    /**
     * adds a new Approaching Curve association to this element
     * 
     * @param curve
     *            the added Approaching Curve
     */
    public void addApproachingCurve(ApproachingCurve curve);
    
    /**
     * deletes an Approaching Curve association to this element
     * 
     * @param curve
     *            the deleted Approaching Curve
     */
    public void removeApproachingCurve(ApproachingCurve curve);
    
}
