package com.cyrarix.risk.base.risks;

import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.indi.RiskItemStorageEntry;
import com.cyrarix.risk.base.kpi.AbstractKPIndicator;
import com.cyrarix.risk.base.statusreport.AssignedGoalHolder;

/**
 * A rating read from the storage: IDs, revision and values come from its entry, the objects from
 * the resolver that bulk-loads them for all ratings of a read.
 */
public class StorageRiskItemRating<H extends AssignedGoalHolder, W extends Wrapper> extends DefaultRiskItemRating {

	private final RiskItemRatingWrapperResolver<? extends AssignedGoalHolder, ? extends Wrapper> resolver;

	/**
	 * Creates the rating of the given entry.
	 * 
	 * @param anEntry
	 *        The stored entry.
	 * @param aResolver
	 *        Resolves the objects of the rating.
	 */
	public StorageRiskItemRating(RiskItemStorageEntry anEntry,
			RiskItemRatingWrapperResolver<? extends AssignedGoalHolder, ? extends Wrapper> aResolver) {
		super(anEntry);
		this.resolver = aResolver;
	}

	@Override
	public RiskItem getRiskItem() {
		return this.resolver.getRiskItem(this);
	}

	@Override
	public AbstractKPIndicator getKPI() {
		return this.resolver.getKPI(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public H getAssignedGoalHolder() {
		return (H) this.resolver.getAssignedGoalHolder(this);
	}
}
