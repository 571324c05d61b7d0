package com.cyrarix.risk.base.kpi;

import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.wrap.unit.Unit;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveAware;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveLocal;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveProvider;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveStructureFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A KPI of the model type "KPI.Numeric": its values are numbers in its unit. Its global approaching
 * curve is held in {@link ApproachingCurveAware#ATTRIBUTE_CURVE}; its local curves reference it.
 */
public class KPNumeric extends AbstractKPIndicator implements NumericKPI, ApproachingCurveProvider, ApproachingCurveAware {

	/** Name of the attribute holding the unit. */
	public static final String ATT_UNIT = "unit";

	/**
	 * Create a numeric KPI for the given knowledge object.
	 */
	public KPNumeric(KnowledgeObject ko) {
		super(ko);
	}

	@Override
	public Unit getUnit() {
		return (Unit) getValue(ATT_UNIT);
	}

	/**
	 * The global curve of this KPI, <code>null</code> if it has none.
	 */
	@Override
	public ApproachingCurve getApproachingCurve() {
		return (ApproachingCurve) getValue(ATTRIBUTE_CURVE);
	}

	@Override
	public void setApproachingCurve(ApproachingCurve curve) {
		setValue(ATTRIBUTE_CURVE, curve);
	}

	/**
	 * The global curve (if any) first, then the local curves of this KPI.
	 */
	@Override
	public Collection<ApproachingCurve> getCurves() {
		List<ApproachingCurve> theCurves = new ArrayList<>();
		if (getApproachingCurve() != null) {
			theCurves.add(getApproachingCurve());
		}
		theCurves.addAll(ApproachingCurveStructureFactory.getInstance().findAllLocalApproachingCurves(this));
		return theCurves;
	}

	/**
	 * Makes a global curve the curve of this KPI; a local curve references its KPI already.
	 */
	@Override
	public void addApproachingCurve(ApproachingCurve curve) {
		if (!(curve instanceof ApproachingCurveLocal)) {
			setApproachingCurve(curve);
		}
	}

	@Override
	public void removeApproachingCurve(ApproachingCurve curve) {
		if (curve == getApproachingCurve()) {
			setApproachingCurve(null);
		}
	}
}
