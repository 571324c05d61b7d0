package com.cyrarix.risk.layout.report.filter;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.layout.component.Selectable;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.base.filter.RiskItemFilterUtil;
import com.cyrarix.risk.base.goals.Goal;
import com.cyrarix.risk.base.risks.RiskHolder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Filters the risks of the selected holder by category, type and state, and publishes the result
 * as its selection.
 */
public class RiskFilterComponent extends AbstractRiskFilterComponent implements Selectable {

	/**
	 * Name of the type category if the filtered risk need to belong to a specific type
	 */
	public static final String CATEGORY_FIELD = "catFilter";

	/**
	 * Name of the type category to filter the risk by its state
	 */
	public static final String STATE_FIELD = "stateFilter";

	/**
	 * Name of the type category to filter the type by its risk class
	 */
	public static final String TYPE_FIELD = "typeFilter";

	public RiskFilterComponent(InstantiationContext context, Config someAtts) throws ConfigurationException {
		super(context, someAtts);
	}
	
	/**
	 * Configuration for an instance of {@link RiskFilterComponent}.
	 */
	public interface Config<I extends RiskFilterComponent> extends AbstractRiskFilterComponent.Config, Selectable.SelectableConfig {
		// This class intentionally has no additional members.
	}

	protected FormContext addSelections(FormContext aContext) {
		RiskItemFilterUtil.addField(aContext, RiskFilterComponent.CATEGORY_FIELD,  "kindofrisk", "risk.kindofrisk");
		RiskItemFilterUtil.addField(aContext, RiskFilterComponent.TYPE_FIELD,  "itemclass", "risk.itemclasses.risk");
		RiskItemFilterUtil.addField(aContext, RiskFilterComponent.STATE_FIELD,  "state", "risk.itemstates.risk");
		return aContext;
	}

	protected boolean supportsInternalModel(Object anObject) {
		return anObject instanceof RiskHolder;
	}

	protected String getKOType() {
		return "Risk";
	}

	@Override
	protected Set getObjectSetForFilter() {
		Object theModel = getModel();
		Set theSet;
		// A model that is not a RiskItemHolder starts from an empty set.
		if (theModel instanceof RiskItemHolder) {
			theSet = ((RiskItemHolder) theModel).getAllRiskItems(getKOType());
		} else {
			theSet = new HashSet();
		}

		// For a goal, the risks of all sub-goals at every depth are added to the same set.
		// Duplicates collapse because the result is a set.
		if (theModel instanceof Goal) {
			getSubRisks(theSet, (Goal) theModel);
		}
		return theSet;
	}
	
	/**
	 * Depth-first: a goal's sub-goals are visited before its own risks are added. A goal that is
	 * not a RiskItemHolder contributes only through its sub-goals.
	 */
	private void getSubRisks(Set aSet, Goal aGoal) {
		List theGoals = aGoal.getSubGoals();
		if (theGoals.size() > 0) {
			Iterator theIt = theGoals.iterator();
			while (theIt.hasNext()) {
				Goal theGoal = (Goal) theIt.next();
				getSubRisks(aSet, theGoal);
			}
		}
		
		if (aGoal instanceof RiskItemHolder) {
			RiskItemHolder theHolder = (RiskItemHolder) aGoal;
			aSet.addAll(theHolder.getAllRiskItems(getKOType()));
		}
		
	}

}
