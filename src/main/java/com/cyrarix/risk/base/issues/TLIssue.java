package com.cyrarix.risk.base.issues;

import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.risk.base.AbstractHolderDelegator;
import com.cyrarix.risk.base.AbstractRiskItem;
import com.cyrarix.risk.base.activities.Activity;
import com.cyrarix.risk.base.activities.ActivityHolder;
import com.cyrarix.risk.base.activities.ActivityHolderDelegator;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * The issue of the knowledge base. It holds activities.
 */
public class TLIssue extends AbstractRiskItem implements Issue, ActivityHolder {

	private final ActivityHolderDelegator activities = new ActivityHolderDelegator(this);

	/**
	 * Create an issue for the given knowledge object.
	 */
	public TLIssue(KnowledgeObject ko) {
		super(ko);
	}

	@Override
	public List<? extends AbstractHolderDelegator<?>> getDelegators() {
		return Arrays.asList(activities);
	}

	@Override
	public Collection<? extends Activity> getActivities() {
		return activities.getActivities();
	}

	@Override
	public boolean addActivity(Activity anActivity) {
		return activities.addActivity(anActivity);
	}

	/**
	 * Creates a new activity with the given planned date and name held by this item.
	 *
	 * @see ActivityHolderDelegator#createActivity(Date, String)
	 */
	public Activity createActivity(Date aDate, String aName) {
		return activities.createActivity(aDate, aName);
	}
}
