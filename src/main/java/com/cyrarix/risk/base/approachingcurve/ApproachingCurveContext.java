package com.cyrarix.risk.base.approachingcurve;

import com.cyrarix.knowledge.objects.identifier.ObjectReference;
import com.cyrarix.knowledge.wrap.list.FastListElement;
import com.cyrarix.model.TLObject;
import com.cyrarix.risk.base.kpi.AbstractKPIndicator;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * context to evaluate the dates and the correct Approaching Curve
 */
public interface ApproachingCurveContext extends TLObject {
    
    /**
     * Retrieves the milestone date for the provided reference element of the context.
     * 
     * The milestone date ensures that all references are available in the classification. If the referenceElement 
     * is not contained in the classification next best element is used, so that there is no null value in any of the
     * getters of {@link ApproachingCurveCorridorDateRef} which would correspond to an infinite date not defined for 
     * the duration.
     * 
     * @param referenceElement Cannot be null.
     * @return milestone of the referenceElement.
     */
    public Date getMilestoneDate (FastListElement referenceElement);
    
    /**
     * finds and returns all local curves for the associated global curve related
     * to this context
     * 
     * @return a list of local approaching curves, may not be null, only empty
     */
    public Map<ObjectReference,ApproachingCurveLocal> getAllLocalApproachingCurves();

    /**
     * finds (or creates) an adecuate local curve context-global/kpi related for
     * this given kpi-base
     * 
     * @param base
     *            for copying the values
     * @return the local context
     */
    public ApproachingCurveLocal getLocalApproachingCurve(ApproachingCurveProvider base);

    /**
     * effectively delivers all the assigned and visible kpis for this context
     * 
     * @return a List with the assigned KPIs (currently a DynamicModelList)
     */
    public List<AbstractKPIndicator> getAssignedKPIs();

    /**
     * returns the base context for the curve
     * 
     * @return the base context for curve dates
     */
    public ApproachingCurveContext getCurveBaseContext();

    /**
     * sets the end date of the curves range, so that this date is visible in
     * the curve.
     * 
     * @return the searched date, or null if the end date is always in the
     *         future. (Same for MileStone Curves)
     */
    public Date getCurveEndDate();

    /**
     * looks for the MileStone value for a given Element.
     * 
     * @param element
     *            the given Element
     * @return the searched value or null if there is no Synchro List value for
     *         this element
     */
    public FastListElement resolveDateRef(Object element);
    
    /**
     * gets all existing global curves for the provider or if neccessary creates
     * a new one
     * 
     * @param provider
     *            provider for the new curve
     * @return one curve
     */
    public ApproachingCurve getGlobalCurve(ApproachingCurveProvider provider);
}
