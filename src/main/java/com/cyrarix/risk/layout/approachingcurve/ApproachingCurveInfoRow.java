package com.cyrarix.risk.layout.approachingcurve;

import com.cyrarix.risk.base.approachingcurve.ApproachingCurve;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveContext;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveLocal;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveProvider;

/**
 * Class representing a row of approaching curve information for an element and a KPI.
 */
public class ApproachingCurveInfoRow {

	/**
	 * Rows are built only inside this package.
	 */
	private ApproachingCurve curve;

	private ApproachingCurveLocal localCurve;

	private ApproachingCurveProvider kpi;

	private ApproachingCurveContext element;

	/** 
	 * Create a new ApproachingCurveInfoRow from the given arguments. 
	 */
	ApproachingCurveInfoRow( ApproachingCurveContext anElement, ApproachingCurveProvider aKPI, ApproachingCurveLocal aLocalCurve) {
		// The global curve is looked up once here and is not refreshed later.
		curve = anElement.getGlobalCurve(aKPI);
		// May be null when the row has no local curve.
		localCurve = aLocalCurve;
		element = anElement;
		kpi = aKPI;
	}

	/**
	 * This methods returns the focused element itself.
	 */
	public ApproachingCurveContext getElement() {
		return element;
	}

	/**
	 * This methods returns the base element of {@link #getElement() the element}.
	 * 
	 * @see ApproachingCurveContext#getCurveBaseContext()
	 */
	public ApproachingCurveContext getBaseElement() {
		return getElement().getCurveBaseContext();
	}

	/**
	 * The {@link ApproachingCurveProvider} (KPI) of this row.
	 */
	public ApproachingCurveProvider getKPI() {
		return kpi;
	}

	/**
	 * Global {@link ApproachingCurve} of the element for the KPI.
	 */
	public ApproachingCurve getCurve() {
		return curve;
	}

	/**
	 * {@link ApproachingCurveLocal} assigned to this row, or <code>null</code>.
	 */
	public ApproachingCurveLocal getLocalCurve() {
		return localCurve;
	}

	/**
	 * The key of the curve definition of this row: {@link CurvesViewComponent#TYPE_LOCAL} with a
	 * local curve, else {@link CurvesViewComponent#TYPE_GLOBAL}.
	 */
	public String getDefinition() {
		return localCurve != null ? "local" : "global";
	}

	/**
	 * Unassign the local {@link ApproachingCurve}.
	 */
	public void unassignLocalCurve() {
		// Only clears this row's reference. The curve object itself is not deleted.
		localCurve = null;
	}
}
