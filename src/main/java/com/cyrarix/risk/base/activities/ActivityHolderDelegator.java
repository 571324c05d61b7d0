package com.cyrarix.risk.base.activities;

import com.cyrarix.knowledge.objects.AssociationQuery;
import com.cyrarix.knowledge.wrap.MapValueProvider;
import com.cyrarix.knowledge.wrap.ValueProvider;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.risk.base.AbstractHolderDelegator;
import com.cyrarix.risk.base.RiskItemFactory;
import com.cyrarix.risk.base.RiskItemHolder;

import java.util.Date;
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

	/**
	 * Creates a new activity with the given planned date and name held by the holder. It is linked
	 * here, not through the holder's {@link ActivityHolder#addActivity(Activity)}: an observable
	 * holder announces the created activity itself, once.
	 */
	public Activity createActivity(Date aDate, String aName) {
		ValueProvider theValues = new MapValueProvider();
		theValues.setValue("datePlanned", aDate);
		theValues.setValue("name", aName);
		Activity theActivity = (Activity) RiskItemFactory.getInstance().createItem((RiskItemHolder) getHolder(), "Activity", theValues);
		addActivity(theActivity);
		return theActivity;
	}
}
