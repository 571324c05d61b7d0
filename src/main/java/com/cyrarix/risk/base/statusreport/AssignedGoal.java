package com.cyrarix.risk.base.statusreport;

import com.cyrarix.knowledge.objects.KnowledgeAssociation;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.wrap.AbstractWrapper;
import com.cyrarix.knowledge.wrap.WrapperFactory;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveAware;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveContext;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveLocal;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveProvider;
import com.cyrarix.knowledge.service.Revision;
import com.cyrarix.risk.base.kpi.AbstractKPIndicator;
import com.cyrarix.risk.base.risks.DefaultRiskItemRatingKey;
import com.cyrarix.risk.base.risks.RiskItemRatingKey;

import java.util.Collections;
import java.util.Iterator;

/**
 * A goal for a KPI assigned to a structure element, of the model type "assignedGoal". It holds its
 * values and, under "&lt;type&gt;Config", the configurations that override those of its KPI (see
 * {@link com.cyrarix.risk.base.kpi.AssignedGoalValueAccessor}).
 */
public class AssignedGoal extends AbstractWrapper implements ApproachingCurveAware {

	/** Name of the attribute holding the KPI. */
	public static final String ATT_KPI = "kpi";

	/**
	 * Create an assigned goal for the given knowledge object.
	 */
	public AssignedGoal(KnowledgeObject ko) {
		super(ko);
	}

	/**
	 * The KPI of this goal.
	 */
	public AbstractKPIndicator getKPI() {
		return (AbstractKPIndicator) getValue(ATT_KPI);
	}

	/**
	 * The holder this goal is assigned to, <code>null</code> if there is none.
	 */
	public AssignedGoalHolder getHolder() {
		Iterator<KnowledgeAssociation> it = tHandle().getIncomingAssociations(AssignedGoalHolder.ASSOCIATION);
		return it.hasNext() ? (AssignedGoalHolder) WrapperFactory.getWrapper(it.next().getSourceObject()) : null;
	}

	/**
	 * The local curve of the KPI in the context of the holder, else the KPI's global curve;
	 * <code>null</code> if the KPI has no curves.
	 */
	@Override
	public ApproachingCurve getApproachingCurve() {
		if (!(getKPI() instanceof ApproachingCurveProvider)) {
			return null;
		}
		ApproachingCurveProvider theKPI = (ApproachingCurveProvider) getKPI();
		if (getHolder() instanceof ApproachingCurveContext) {
			ApproachingCurveContext theContext = (ApproachingCurveContext) getHolder();
			ApproachingCurveLocal theLocal = theContext.getLocalApproachingCurve(theKPI);
			return theLocal != null ? theLocal : theContext.getGlobalCurve(theKPI);
		}
		return theKPI instanceof ApproachingCurveAware ? ((ApproachingCurveAware) theKPI).getApproachingCurve() : null;
	}

	/**
	 * Sets the global curve of the KPI.
	 */
	@Override
	public void setApproachingCurve(ApproachingCurve curve) {
		((ApproachingCurveAware) getKPI()).setApproachingCurve(curve);
	}

	/**
	 * A new key of the current ratings of this goal: its KPI, rated by its holder, of all items.
	 */
	public RiskItemRatingKey getRiskItemRatingKey() {
		AssignedGoalHolder theHolder = getHolder();
		return new DefaultRiskItemRatingKey(getKPI(), theHolder != null ? Collections.singletonList(theHolder) : null, null,
			Revision.CURRENT);
	}
}
