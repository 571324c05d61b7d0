/*
 * Filters risks for charts: fill adds three filter fields to the form, and for a goal model the
 * filtered set is widened with the risk items of every subgoal at any depth, gathered recursively.
 * The base class then turns the fields' selections into filters and applies them to that set.
 */
package com.cyrarix.risk.layout.report.filter.configuration;

import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.reporting.report.control.producer.ChartContext;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.base.filter.RiskItemFilterUtil;
import com.cyrarix.risk.base.goals.Goal;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Filter configuration for risks
 * 
 */
public class RiskFilterConfiguration extends AbstractRiskFilterConfiguration {

	public static final String CATEGORY_FIELD = "catFilter";
	public static final String STATE_FIELD = "stateFilter";
	public static final String TYPE_FIELD = "typeFilter";
	
	public void fill(Object aModel, FormContext aContext) {
		// Each call adds one filter field under the given field name; the base class later reads
		// the field's selection and attribute.
		RiskItemFilterUtil.addField(aContext, CATEGORY_FIELD, "kindofrisk", "risk.kindofrisk");
		RiskItemFilterUtil.addField(aContext, TYPE_FIELD, "itemclass", "risk.itemclasses.risk");
		RiskItemFilterUtil.addField(aContext, STATE_FIELD, "state", "risk.itemstates.risk");
	}

	public boolean resetFormContext(Object aModel) {
		return false;
	}

	/**
	 * Get the right grafs type
	 */
    @Override
    protected String getKOType() {
		return "Risk";
	}

	/**
	 * @see com.cyrarix.risk.layout.report.filter.configuration.AbstractRiskFilterConfiguration#getObjectSetForFilter(com.cyrarix.reporting.report.control.producer.ChartContext)
	 */
    @Override
    protected Set getObjectSetForFilter(ChartContext aChartContext) {
		// Subgoal items are added into this set, so a goal's whole subtree is filtered together.
		Set theSet = super.getObjectSetForFilter(aChartContext);
		
		Object theModel = aChartContext.getModel();
		if (theModel instanceof Goal) {
			// include all subgoal graf items
			this.getSubRisks(theSet, (Goal) theModel);
		}
		return theSet;
	}
	
	/**
	 * Walks depth first, subgoals before their parent: for goal G with subgoal A, which has
	 * subgoal C, items are added in the order C, A, G. G's own items are added again here, and the
	 * Set keeps equal items only once.
	 */
	private void getSubRisks(Set aSet, Goal aGoal) {
		List theGoals = aGoal.getSubGoals();
		if (theGoals.size() > 0) {
			Iterator theIt = theGoals.iterator();
			while (theIt.hasNext()) {
				this.getSubRisks(aSet, (Goal) theIt.next());
			}
		}
		if (aGoal instanceof RiskItemHolder) {
			RiskItemHolder theHolder = (RiskItemHolder) aGoal;
			aSet.addAll(theHolder.getAllRiskItems(getKOType()));
		}
	}
}
