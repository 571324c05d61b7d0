package com.cyrarix.risk.layout.approachingcurve;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.cyrarix.knowledge.wrap.list.FastList;
import com.cyrarix.layout.provider.MetaResourceProvider;
import com.cyrarix.mig.html.ModelBuilder;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve.DATE_TYPE;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveAware;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveLocal;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveProvider;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveStructureFactory;

/**
 * Builds the slots of the global curve administration: for an indicator one per date type (for
 * milestones one per classification list); for a slot its global curve, if any.
 */
public class CurveTableBuilder implements ModelBuilder {

	/** Stateless singleton. */
	public static final CurveTableBuilder INSTANCE = new CurveTableBuilder();

	@Override
	public Object getModel(Object businessModel, LayoutComponent component) {
		if (businessModel instanceof CurveDescriptor) {
			ApproachingCurve theCurve = ((CurveDescriptor) businessModel).getCurve();
			return theCurve == null ? Collections.emptyList() : Collections.singletonList(theCurve);
		}
		ApproachingCurveProvider theKPI = (ApproachingCurveProvider) businessModel;
		List<CurveDescriptor> theSlots = new ArrayList<>();
		theSlots.add(new CurveDescriptor(theKPI, DATE_TYPE.MONTH, null));
		for (FastList theList : ApproachingCurveStructureFactory.getInstance().getClassificationLists()) {
			theSlots.add(new CurveDescriptor(theKPI, DATE_TYPE.MILESTONES, theList));
		}
		return theSlots;
	}

	@Override
	public boolean supportsModel(Object model, LayoutComponent component) {
		return model instanceof ApproachingCurveProvider || model instanceof CurveDescriptor;
	}

	/**
	 * One slot of the global curve administration: an indicator with a date type and (for
	 * milestones) a classification list, and the global curve filling it, if any.
	 */
	public static class CurveDescriptor implements ApproachingCurveAware {

		private final ApproachingCurveProvider kpi;

		private final DATE_TYPE dateType;

		private final FastList synchroList;

		/**
		 * Creates the slot of the given indicator, date type and classification list (may be
		 * <code>null</code>).
		 */
		public CurveDescriptor(ApproachingCurveProvider aKPI, DATE_TYPE aDateType, FastList aList) {
			kpi = aKPI;
			dateType = aDateType;
			synchroList = aList;
		}

		/**
		 * The indicator of this slot.
		 */
		public ApproachingCurveProvider getKpi() {
			return kpi;
		}

		/**
		 * The global curve of the indicator filling this slot (local curves of the indicator
		 * aside), or <code>null</code> if there is none yet.
		 */
		public ApproachingCurve getCurve() {
			for (ApproachingCurve theCurve : kpi.getCurves()) {
				if (!(theCurve instanceof ApproachingCurveLocal) && theCurve.tValid() && theCurve.getDateType() == dateType
					&& (dateType == DATE_TYPE.MONTH || theCurve.getClassificationList() == synchroList)) {
					return theCurve;
				}
			}
			return null;
		}

		/**
		 * The date type of this slot.
		 */
		public DATE_TYPE getDateType() {
			return dateType;
		}

		/**
		 * The date type of this slot as the only allowed one.
		 */
		public List<DATE_TYPE> getDateTypeAsList() {
			return Collections.singletonList(dateType);
		}

		/**
		 * The classification list of this slot, or <code>null</code>.
		 */
		public FastList getSynchroList() {
			return synchroList;
		}

		/**
		 * The classification list of this slot as the only one to choose, empty without one.
		 */
		public List<FastList> getSynchroListAsList() {
			return synchroList == null ? Collections.emptyList() : Collections.singletonList(synchroList);
		}

		@Override
		public ApproachingCurve getApproachingCurve() {
			return getCurve();
		}

		@Override
		public void setApproachingCurve(ApproachingCurve curve) {
			kpi.addApproachingCurve(curve);
		}

		@Override
		public String toString() {
			return MetaResourceProvider.INSTANCE.getLabel(kpi) + " " + dateType
				+ (synchroList != null ? " " + synchroList.getName() : "");
		}
	}
}
