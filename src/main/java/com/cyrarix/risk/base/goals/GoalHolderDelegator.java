package com.cyrarix.risk.base.goals;

import com.cyrarix.knowledge.objects.AssociationQuery;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.risk.base.AbstractHolderDelegator;

import java.util.List;

/**
 * Holds the goals of a {@link GoalHolder} through its "hasGoal" association.
 */
public class GoalHolderDelegator extends AbstractHolderDelegator<Goal> {

	/**
	 * The association from a holder to its goals.
	 */
	public static final String ASSOCIATION = "hasGoal";

	/**
	 * Navigates from holders to their goals.
	 */
	public static final AssociationQuery ASSOCIATION_QUERY = AssociationQuery.outgoing(ASSOCIATION);

	/**
	 * Navigates from goals to their holders.
	 */
	public static final AssociationQuery ASSOCIATION_QUERY_REVERSE = AssociationQuery.incoming(ASSOCIATION);

	/**
	 * Creates a delegator for the given holder.
	 */
	public GoalHolderDelegator(Wrapper aHolder) {
		super(aHolder, ASSOCIATION);
	}

	/**
	 * The goals of the holder.
	 */
	public List<Goal> getGoals() {
		return getItems();
	}

	/**
	 * Adds the given goal; false if it is held already.
	 */
	public boolean addGoal(Goal aGoal) {
		return addItem(aGoal);
	}
}
