package com.cyrarix.risk.base.issues;

import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.wrap.MapValueProvider;
import com.cyrarix.knowledge.wrap.ValueProvider;
import com.cyrarix.risk.base.AbstractHolderDelegator;
import com.cyrarix.risk.base.AbstractRiskItem;
import com.cyrarix.risk.base.RiskItemFactory;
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
	protected List<? extends AbstractHolderDelegator<?>> getDelegators() {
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
	 * Creates a new activity with the given planned date and name held by this item. It is linked
	 * through the delegator, not {@link #addActivity(Activity)}: an observable subclass announces
	 * the created activity itself, once.
	 */
	public Activity createActivity(Date aDate, String aName) {
		ValueProvider theValues = new MapValueProvider();
		theValues.setValue("datePlanned", aDate);
		theValues.setValue("name", aName);
		Activity theActivity = (Activity) RiskItemFactory.getInstance().createItem(this, "Activity", theValues);
		activities.addActivity(theActivity);
		return theActivity;
	}
}
