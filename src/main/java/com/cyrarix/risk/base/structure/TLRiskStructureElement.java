package com.cyrarix.risk.base.structure;

import com.cyrarix.knowledge.objects.KnowledgeAssociation;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.objects.identifier.ObjectReference;
import com.cyrarix.knowledge.search.ExpressionFactory;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.WrapperFactory;
import com.cyrarix.knowledge.wrap.WrapperHistoryUtils;
import com.cyrarix.knowledge.wrap.list.FastList;
import com.cyrarix.knowledge.wrap.list.FastListElement;
import com.cyrarix.model.TLObject;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveContext;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveLocal;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveProvider;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveStructureFactory;
import com.cyrarix.risk.base.kpi.AbstractKPIndicator;
import com.cyrarix.risk.base.statusreport.AssignedGoal;
import com.cyrarix.risk.base.statusreport.AssignedGoalContext;
import com.cyrarix.risk.base.statusreport.AssignedGoalHolder;
import com.cyrarix.risk.base.version.RiskItemVersionHolder;
import com.cyrarix.risk.base.version.RiskItemVersionManager;
import com.cyrarix.risk.base.version.VersionDescriptor;
import com.cyrarix.risk.base.version.tl.TLRiskItemVersionHolder;
import com.cyrarix.risk.base.version.tl.TLVersionManagerDelegator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The structure element of the knowledge base: it holds the current risks, goals, issues and
 * activities and its status report, and manages their versions through a
 * {@link TLVersionManagerDelegator}. Goals for KPIs are assigned to it, and their values are read
 * in its context. It is the context of approaching curves: its milestone dates are the objects of
 * the type {@link #MILESTONE_TYPE} that reference it, one for each element of the list
 * {@link #MILESTONE_LIST}.
 */
public class TLRiskStructureElement extends TLRiskItemVersionHolder implements RiskStructureElement, AssignedGoalHolder, AssignedGoalContext, ApproachingCurveContext {

	/** Name of the list of milestones, in the order of their dates. */
	public static final String MILESTONE_LIST = "risk.approachingcurve.corridor.dateref";

	/** Table of the milestone dates: "element" is the structure element, "dateref" the milestone. */
	public static final String MILESTONE_TYPE = "Milestone";

	private final TLVersionManagerDelegator versions = new TLVersionManagerDelegator(this);

	/**
	 * Create a structure element for the given knowledge object.
	 */
	public TLRiskStructureElement(KnowledgeObject ko) {
		super(ko);
	}

	@Override
	public VersionDescriptor getRiskItemVersionDescriptor() {
		return RiskItemVersionManager.CURRENT_VERSION;
	}

	@Override
	public RiskItemVersionManager getResponsibleManager() {
		return this;
	}

	@Override
	public RiskItemVersionHolder getRiskItemVersionHolder(VersionDescriptor aVersion) {
		return versions.getRiskItemVersionHolder(aVersion);
	}

	@Override
	public Collection<RiskItem> getCurrentRiskItems(String aType) {
		return versions.getCurrentRiskItems(aType);
	}

	@Override
	public List<VersionDescriptor> getRiskItemVersionDescriptors() {
		return versions.getRiskItemVersionDescriptors();
	}

	@Override
	public VersionDescriptor createRiskItemVersion() {
		return versions.createRiskItemVersion();
	}

	@Override
	public List<AssignedGoal> getAssignedGoals() {
		List<AssignedGoal> theGoals = new ArrayList<>();
		for (Iterator<KnowledgeAssociation> it = tHandle().getOutgoingAssociations(ASSOCIATION); it.hasNext();) {
			theGoals.add((AssignedGoal) WrapperFactory.getWrapper(it.next().getDestinationObject()));
		}
		return theGoals;
	}

	/**
	 * The date of the given milestone. Without one, the date of the next later milestone of the
	 * list that has one, else of the nearest earlier one; <code>null</code> if no milestone has a
	 * date.
	 */
	@Override
	public Date getMilestoneDate(FastListElement referenceElement) {
		Map<FastListElement, Date> theDates = getMilestoneDates();
		List<FastListElement> theElements = referenceElement.getList().elements();
		int theIndex = Math.max(0, theElements.indexOf(referenceElement));
		for (int i = theIndex; i < theElements.size(); i++) {
			if (theDates.get(theElements.get(i)) != null) {
				return theDates.get(theElements.get(i));
			}
		}
		for (int i = theIndex - 1; i >= 0; i--) {
			if (theDates.get(theElements.get(i)) != null) {
				return theDates.get(theElements.get(i));
			}
		}
		return null;
	}

	private Map<FastListElement, Date> getMilestoneDates() {
		Map<FastListElement, Date> theDates = new HashMap<>();
		List<TLObject> theMilestones = getKnowledgeBase().search(ExpressionFactory.queryResolved(
			ExpressionFactory.filter(ExpressionFactory.allOf(MILESTONE_TYPE),
				ExpressionFactory.eqBinary(ExpressionFactory.attribute(MILESTONE_TYPE, "element"),
					ExpressionFactory.literal(tHandle()))),
			TLObject.class));
		for (TLObject theMilestone : theMilestones) {
			Wrapper theWrapper = (Wrapper) theMilestone;
			theDates.put((FastListElement) theWrapper.getValue("dateref"), (Date) theWrapper.getValue("date"));
		}
		return theDates;
	}

	/**
	 * The local curves of the assigned KPIs in this context, by the identity of their KPI.
	 */
	@Override
	public Map<ObjectReference, ApproachingCurveLocal> getAllLocalApproachingCurves() {
		Map<ObjectReference, ApproachingCurveLocal> theCurves = new HashMap<>();
		for (AbstractKPIndicator theKPI : getAssignedKPIs()) {
			if (theKPI instanceof ApproachingCurveProvider) {
				ApproachingCurveLocal theCurve = getLocalApproachingCurve((ApproachingCurveProvider) theKPI);
				if (theCurve != null) {
					theCurves.put(WrapperHistoryUtils.getUnversionedIdentity(theKPI), theCurve);
				}
			}
		}
		return theCurves;
	}

	/**
	 * The local curve of the given KPI whose base context is the one of this element,
	 * <code>null</code> if there is none.
	 */
	@Override
	public ApproachingCurveLocal getLocalApproachingCurve(ApproachingCurveProvider base) {
		for (ApproachingCurveLocal theCurve : ApproachingCurveStructureFactory.getInstance().findAllLocalApproachingCurves(base)) {
			if (theCurve.getCurveBaseContext() == getCurveBaseContext()) {
				return theCurve;
			}
		}
		return null;
	}

	/**
	 * The KPIs of the goals assigned to this element, each once.
	 */
	@Override
	public List<AbstractKPIndicator> getAssignedKPIs() {
		List<AbstractKPIndicator> theKPIs = new ArrayList<>();
		for (AssignedGoal theGoal : getAssignedGoals()) {
			if (theGoal.getKPI() != null && !theKPIs.contains(theGoal.getKPI())) {
				theKPIs.add(theGoal.getKPI());
			}
		}
		return theKPIs;
	}

	/**
	 * This element: it holds its own milestone dates.
	 */
	@Override
	public ApproachingCurveContext getCurveBaseContext() {
		return this;
	}

	/**
	 * The date of the last milestone, see {@link #getMilestoneDate(FastListElement)}.
	 */
	@Override
	public Date getCurveEndDate() {
		List<FastListElement> theElements = FastList.getFastList(MILESTONE_LIST).elements();
		return getMilestoneDate(theElements.get(theElements.size() - 1));
	}

	/**
	 * The milestone itself for a milestone of the list, the milestone of that date for a date;
	 * <code>null</code> for anything else.
	 */
	@Override
	public FastListElement resolveDateRef(Object element) {
		if (element instanceof FastListElement) {
			return FastList.getFastList(MILESTONE_LIST).elements().contains(element) ? (FastListElement) element : null;
		}
		for (Map.Entry<FastListElement, Date> theEntry : getMilestoneDates().entrySet()) {
			if (element != null && element.equals(theEntry.getValue())) {
				return theEntry.getKey();
			}
		}
		return null;
	}

	/**
	 * The global curve of the given KPI, <code>null</code> if it has none.
	 */
	@Override
	public ApproachingCurve getGlobalCurve(ApproachingCurveProvider provider) {
		for (ApproachingCurve theCurve : provider.getCurves()) {
			if (!(theCurve instanceof ApproachingCurveLocal)) {
				return theCurve;
			}
		}
		return null;
	}
}
