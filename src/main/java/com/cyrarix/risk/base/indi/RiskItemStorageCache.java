package com.cyrarix.risk.base.indi;

import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.base.goals.Goal;
import com.cyrarix.risk.base.statusreport.AssignedGoal;

/**
 * Cache of the {@link RiskItemStorage}: the ratings of risks, issues and activities.
 */
public class RiskItemStorageCache extends AbstractRiskItemStorageCache {

	/**
	 * Creates the inactive cache.
	 */
	public RiskItemStorageCache() {
		super(RiskItemStorage.class.getSimpleName());
	}

	@Override
	protected AbstractRiskItemStorage getStorage() {
		return RiskItemStorage.getInstance();
	}

	@Override
	protected boolean supportsWrapper(Wrapper aWrapper) {
		// Risk items other than goals (those are rated in the goal storage), holders that are no
		// risk items, and assigned goals.
		return (aWrapper instanceof RiskItem && !(aWrapper instanceof Goal))
			|| ((!(aWrapper instanceof RiskItem)) && aWrapper instanceof RiskItemHolder) || aWrapper instanceof AssignedGoal;
	}
}
