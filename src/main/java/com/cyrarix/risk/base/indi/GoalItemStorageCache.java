/*
 * Caches goal ratings from GoalItemStorage under that class's simple name. It reacts to knowledge
 * base updates only for goals, assigned goals and holders that are not risk items.
 */
package com.cyrarix.risk.base.indi;

import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.base.goals.Goal;
import com.cyrarix.risk.base.statusreport.AssignedGoal;

public class GoalItemStorageCache extends AbstractRiskItemStorageCache {
	
	public GoalItemStorageCache() {
		super(GoalItemStorage.class.getSimpleName());
	}

	@Override
	protected AbstractRiskItemStorage getStorage() {
		return GoalItemStorage.getInstance();
	}

	@Override
	protected boolean supportsWrapper(Wrapper aWrapper) {
		// A holder that is also a risk item is excluded.
		return aWrapper instanceof Goal || ((!(aWrapper instanceof RiskItem)) && aWrapper instanceof RiskItemHolder) || aWrapper instanceof AssignedGoal;
	}
}
