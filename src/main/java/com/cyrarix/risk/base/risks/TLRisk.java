/*
 * Wraps a knowledge object as a risk whose numbers come from its stored "probability" and "impact"
 * attributes, and passes all activity work to one ActivityHolderDelegator. The base class reaches
 * that delegator through getDelegators, while getActivities, addActivity and createActivity call
 * it directly, so both paths share the same activity state.
 */
package com.cyrarix.risk.base.risks;

import com.cyrarix.contact.business.PersonContact;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.risk.base.AbstractHolderDelegator;
import com.cyrarix.risk.base.AbstractRiskItem;
import com.cyrarix.risk.base.activities.Activity;
import com.cyrarix.risk.base.activities.ActivityHolder;
import com.cyrarix.risk.base.activities.ActivityHolderDelegator;
import com.cyrarix.knowledge.service.KnowledgeBase;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * The risk of the knowledge base. It holds activities.
 */
public class TLRisk extends AbstractRiskItem implements Risk {

	/**
	 * Built with this risk as its holder, so the activities it creates or adds belong to this
	 * item.
	 */
	private final ActivityHolderDelegator activities = new ActivityHolderDelegator(this);

	/**
	 * Create a risk for the given knowledge object.
	 */
	public TLRisk(KnowledgeObject ko) {
		super(ko);
	}

	/**
	 * The knowledge base risks live in.
	 */
	public static KnowledgeBase getDefaultKnowledgeBase() {
		return KnowledgeBaseFactory.getInstance().getDefaultKnowledgeBase();
	}

	@Override
	public List<? extends AbstractHolderDelegator<?>> getDelegators() {
		// A fixed-size list holding the single delegator; adding to it throws.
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

	@Override
	public double getRiskIndex() {
		// If either attribute is unset, the index is 0. For example, probability 40 and impact 50
		// give 40 × 50 / 100 = 20.
		Number theProbability = (Number) getValue("probability");
		Number theImpact = (Number) getValue("impact");
		if (theProbability == null || theImpact == null) {
			return 0;
		}
		return theProbability.doubleValue() * theImpact.doubleValue() / 100;
	}

	@Override
	public double getProbability() {
		Number theProbability = (Number) getValue("probability");
		// An unset value reads as 0, as in getRiskIndex.
		return theProbability == null ? 0 : theProbability.doubleValue();
	}

	@Override
	public double getImpact() {
		Number theImpact = (Number) getValue("impact");
		return theImpact == null ? 0 : theImpact.doubleValue();
	}

	@Override
	public void setDescription(String aDescription) {
		// Stored under the attribute name, like the values read above.
		setValue("description", aDescription);
	}

	@Override
	public void setResponsible(PersonContact aContact) {
		setValue("responsible", aContact);
	}
}
