package com.cyrarix.risk.base.activities;

import com.cyrarix.knowledge.objects.AssociationQuery;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.risk.base.AbstractHolderDelegator;

import java.util.List;

/**
 * Holds the activities of a {@link ActivityHolder} through its "hasActivity" association.
 */
public class ActivityHolderDelegator extends AbstractHolderDelegator<Activity> {

	/**
	 * The association from a holder to its activities.
	 */
	public static final String ASSOCIATION = "hasActivity";

	/**
	 * Navigates from holders to their activities.
	 */
	public static final AssociationQuery ASSOCIATION_QUERY = AssociationQuery.outgoing(ASSOCIATION);

	/**
	 * Navigates from activities to their holders.
	 */
	public static final AssociationQuery ASSOCIATION_QUERY_REVERSE = AssociationQuery.incoming(ASSOCIATION);

	/**
	 * Creates a delegator for the given holder.
	 */
	public ActivityHolderDelegator(Wrapper aHolder) {
		super(aHolder, ASSOCIATION);
	}

	/**
	 * The activities of the holder.
	 */
	public List<Activity> getActivities() {
		return getItems();
	}

	/**
	 * Adds the given activity; false if it is held already.
	 */
	public boolean addActivity(Activity aActivity) {
		return addItem(aActivity);
	}
}
