/*
 * Presents a goal knowledge object as an item that holds risks, issues and activities through
 * three delegators, each bound to this goal. Sub-goals use no delegator: they are read and written
 * directly as outgoing "hasSubGoal" associations of this goal's handle. getDelegators hands the
 * three delegators out as one list, in the order risks, issues, activities.
 */
package com.cyrarix.risk.base.goals;

import com.cyrarix.contact.business.PersonContact;
import com.cyrarix.knowledge.objects.KnowledgeAssociation;
import com.cyrarix.knowledge.wrap.WrapperFactory;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.risk.base.AbstractHolderDelegator;
import com.cyrarix.risk.base.AbstractRiskItem;
import com.cyrarix.risk.base.activities.Activity;
import com.cyrarix.risk.base.activities.ActivityHolder;
import com.cyrarix.risk.base.activities.ActivityHolderDelegator;
import com.cyrarix.risk.base.issues.Issue;
import com.cyrarix.risk.base.issues.IssueHolder;
import com.cyrarix.risk.base.issues.IssueHolderDelegator;
import com.cyrarix.risk.base.risks.Risk;
import com.cyrarix.risk.base.risks.RiskHolder;
import com.cyrarix.risk.base.risks.RiskHolderDelegator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The goal of the knowledge base. It holds risks, issues and activities, and its sub-goals
 * through the "hasSubGoal" association.
 */
public class TLGoal extends AbstractRiskItem implements Goal, RiskHolder, IssueHolder, ActivityHolder {

	/**
	 * The association from a goal to its sub-goals.
	 */
	public static final String SUB_GOAL_ASSOCIATION = "hasSubGoal";

	/**
	 * Field initializers run right after super(ko) returns, so each delegator is bound to this
	 * goal before any of its methods can be called.
	 */
	private final RiskHolderDelegator risks = new RiskHolderDelegator(this);

	private final IssueHolderDelegator issues = new IssueHolderDelegator(this);

	private final ActivityHolderDelegator activities = new ActivityHolderDelegator(this);

	/**
	 * Create a goal for the given knowledge object.
	 */
	public TLGoal(KnowledgeObject ko) {
		super(ko);
	}

	@Override
	public List<? extends AbstractHolderDelegator<?>> getDelegators() {
		// The list is fixed in size; changing its order changes the order in which callers see the
		// delegators.
		return Arrays.asList(risks, issues, activities);
	}

	@Override
	public List<Goal> getSubGoals() {
		// A new list is built on each call, so callers may change it without touching the goal.
		List<Goal> theResult = new ArrayList<>();
		for (Iterator<KnowledgeAssociation> it = tHandle().getOutgoingAssociations(SUB_GOAL_ASSOCIATION); it.hasNext();) {
			// Each association's destination is wrapped again and cast to Goal, so a destination
			// that is not a goal makes this throw a ClassCastException.
			theResult.add((Goal) WrapperFactory.getWrapper(it.next().getDestinationObject()));
		}
		return theResult;
	}

	@Override
	public void addSubGoal(Goal aGoal) {
		// The association goes from this goal to aGoal, which is the direction getSubGoals reads.
		getKnowledgeBase().createAssociation(tHandle(), aGoal.tHandle(), SUB_GOAL_ASSOCIATION);
	}

	@Override
	public PersonContact getResponsible() {
		return (PersonContact) getValue("responsible");
	}

	@Override
	public Collection<? extends Risk> getRisks() {
		// The holder methods from here on only forward to the matching delegator.
		return risks.getRisks();
	}

	@Override
	public boolean addRisk(Risk aRisk) {
		return risks.addRisk(aRisk);
	}

	@Override
	public Collection<? extends Issue> getIssues() {
		return issues.getIssues();
	}

	@Override
	public boolean addIssue(Issue anIssue) {
		return issues.addIssue(anIssue);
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
