/*
 * Names a risk rating as a map of its risk item, KPI, assigned goal holder and revision, and
 * matches a stored name against a rating through matchesDefault.
 */
package com.cyrarix.risk.base.risks;

import com.cyrarix.layout.scripting.recorder.ref.ValueNamingScheme;

import java.util.HashMap;
import java.util.Map;

/**
 * The {@link ValueNamingScheme} to resolve {@link RiskItemRating} objects.
 */
public class RiskItemRatingValueNaming extends ValueNamingScheme<RiskItemRating> {
	/**
	 * These package-private instance fields are the map keys that getName writes.
	 */
	String RISK_ITEM = "risk-item";

	String KPI = "kpi";

	String ASSIGNED_GOAL_HOLDER = "assigned-goal-holder";

	String REVISION = "revision";

	@Override
	 public Class<RiskItemRating> getModelClass() {
		return RiskItemRating.class;
	}

	@Override
	public Map<String, Object> getName(RiskItemRating model) {
		// Each key is put in, even when the rating's value for it is null.
		HashMap<String, Object> name = new HashMap<>();
		name.put(RISK_ITEM, model.getRiskItem());
		name.put(KPI, model.getKPI());
		name.put(ASSIGNED_GOAL_HOLDER, model.getAssignedGoalHolder());
		name.put(REVISION, model.getRevision());
		return name;
	}

	@Override
	public boolean matches(Map<String, Object> name, RiskItemRating model) {
		return matchesDefault(name, model);
	}

}
