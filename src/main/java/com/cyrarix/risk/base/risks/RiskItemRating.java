package com.cyrarix.risk.base.risks;

import com.cyrarix.basic.TLID;
import com.cyrarix.knowledge.service.Revision;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.kpi.AbstractKPIndicator;
import com.cyrarix.risk.base.statusreport.AssignedGoalHolder;

/**
 * The rating of a {@link RiskItem} for a KPI by an {@link AssignedGoalHolder}. Ratings are equal
 * when their parts and values are.
 */
public interface RiskItemRating {

	/**
	 * The rated item, <code>null</code> if the rating rates no item.
	 */
	RiskItem getRiskItem();

	/**
	 * The KPI the item is rated for.
	 */
	AbstractKPIndicator getKPI();

	/**
	 * The holder that rates the item.
	 */
	AssignedGoalHolder getAssignedGoalHolder();

	/**
	 * The revision the rating was read in.
	 */
	Revision getRevision();

	/**
	 * The ID of {@link #getRiskItem()}.
	 */
	TLID getRiskItemID();

	/**
	 * The ID of {@link #getKPI()}.
	 */
	TLID getKPIID();

	/**
	 * The ID of {@link #getAssignedGoalHolder()}.
	 */
	TLID getAssignedGoalHolderID();

	/**
	 * A new mutable key selecting exactly this rating's parts.
	 */
	RiskItemRatingKey asRiskItemRatingKey();
}
