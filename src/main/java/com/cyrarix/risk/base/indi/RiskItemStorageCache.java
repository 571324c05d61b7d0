package com.cyrarix.risk.base.indi;

import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.base.statusreport.AssignedGoal;

/**
 * Cache of the {@link RiskItemStorage}.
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
		// Every kind of risk item, since RiskItemRatingUtil rates goals in this storage too.
		return aWrapper instanceof RiskItem || aWrapper instanceof RiskItemHolder || aWrapper instanceof AssignedGoal;
	}
}
