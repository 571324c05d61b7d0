package com.cyrarix.risk.base.risks;

import com.cyrarix.knowledge.service.Revision;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.kpi.AbstractKPIndicator;
import com.cyrarix.risk.base.statusreport.AssignedGoalHolder;

import java.util.Collection;

/**
 * Selects {@link RiskItemRating}s: a <code>null</code> part selects all values of its dimension.
 */
public interface RiskItemRatingKey {

	/**
	 * The KPI of the ratings, <code>null</code> for all.
	 */
	AbstractKPIndicator getKPI();

	/**
	 * The rated items, <code>null</code> for all.
	 */
	Collection<? extends RiskItem> getRiskItems();

	/**
	 * The rating holders, <code>null</code> for all.
	 */
	Collection<? extends AssignedGoalHolder> getAssignedGoalHolders();

	/**
	 * The revision to read in.
	 */
	Revision getRevision();

	/**
	 * Whether the key selects the ratings that rate no item.
	 */
	boolean isNoRiskItem();
}
