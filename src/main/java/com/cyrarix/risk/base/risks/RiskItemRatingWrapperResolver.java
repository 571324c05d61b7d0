package com.cyrarix.risk.base.risks;

import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.kpi.AbstractKPIndicator;
import com.cyrarix.risk.base.statusreport.AssignedGoalHolder;

import java.util.List;

/**
 * Interface for performant bulk-retrieval of Wrappers related to a {@link RiskItemRating}.
 */
public interface RiskItemRatingWrapperResolver<H extends AssignedGoalHolder, W extends Wrapper> {

	/**
	 * @return the resolved {@link RiskItem}.
	 */
	public RiskItem getRiskItem(RiskItemRating aRating);

	/**
	 * @return the resolved {@link AssignedGoalHolder}.
	 */
	public H getAssignedGoalHolder(RiskItemRating aRating);

	/**
	 * @return the resolved {@link AbstractKPIndicator}.
	 */
	public AbstractKPIndicator getKPI(RiskItemRating aRating);

	/**
	 * @return all {@link RiskItemRating}s.
	 */
	List<RiskItemRating> getRatings();
}
