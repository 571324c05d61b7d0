/*
 * Wraps a knowledge object as one stored version of an element's risk items: the version's time
 * stamp and sequence number, its status report, and its risks, goals, issues and activities. Each
 * of the four item kinds is handled by its own delegator bound to this wrapper, and the get and
 * add methods pass straight through to it. getRiskItemVersionDescriptor rebuilds a descriptor on
 * each call from the two values setVersion stored, so setVersion must have been called first. The
 * owning manager is found by following the incoming "hasRiskItemVersionHolder" association back to
 * its source object.
 */
package com.cyrarix.risk.base.version.tl;

import com.cyrarix.element.structured.wrap.AttributedStructuredElementWrapper;
import com.cyrarix.knowledge.objects.KnowledgeAssociation;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.wrap.WrapperFactory;
import com.cyrarix.risk.base.AbstractHolderDelegator;
import com.cyrarix.risk.base.activities.Activity;
import com.cyrarix.risk.base.activities.ActivityHolder;
import com.cyrarix.risk.base.activities.ActivityHolderDelegator;
import com.cyrarix.risk.base.goals.Goal;
import com.cyrarix.risk.base.goals.GoalHolder;
import com.cyrarix.risk.base.goals.GoalHolderDelegator;
import com.cyrarix.risk.base.issues.Issue;
import com.cyrarix.risk.base.issues.IssueHolder;
import com.cyrarix.risk.base.issues.IssueHolderDelegator;
import com.cyrarix.risk.base.risks.Risk;
import com.cyrarix.risk.base.risks.RiskHolder;
import com.cyrarix.risk.base.risks.RiskHolderDelegator;
import com.cyrarix.risk.base.statusreport.RiskItemStatusreport;
import com.cyrarix.risk.base.statusreport.RiskItemStatusreportHolder;
import com.cyrarix.risk.base.version.RiskItemVersionHolder;
import com.cyrarix.risk.base.version.RiskItemVersionManager;
import com.cyrarix.risk.base.version.VersionDescriptor;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A stored version of a structure element's items: it holds risks, goals, issues and activities
 * and the status report of that version. Its manager reaches it by "hasRiskItemVersionHolder".
 */
public class TLRiskItemVersionHolder extends AttributedStructuredElementWrapper
		implements RiskItemVersionHolder, RiskHolder, GoalHolder, IssueHolder, ActivityHolder, RiskItemStatusreportHolder {

	/**
	 * Each delegator is constructed with this wrapper, so all four read and write this version's
	 * items.
	 */
	private final RiskHolderDelegator risks = new RiskHolderDelegator(this);

	private final GoalHolderDelegator goals = new GoalHolderDelegator(this);

	private final IssueHolderDelegator issues = new IssueHolderDelegator(this);

	private final ActivityHolderDelegator activities = new ActivityHolderDelegator(this);

	/**
	 * Create a version holder for the given knowledge object.
	 */
	public TLRiskItemVersionHolder(KnowledgeObject ko) {
		super(ko);
	}

	/**
	 * Stores the time and the sequence number of the given version.
	 */
	public void setVersion(VersionDescriptor aVersion) {
		setValue("versionTimeStamp", Long.valueOf(aVersion.getTimeStamp()));
		// The sequence number is widened to a Long here and narrowed back with intValue on
		// reading, so a stored 7 comes back as 7.
		setValue("versionNumber", Long.valueOf(aVersion.getSequenceNumber()));
	}

	@Override
	public VersionDescriptor getRiskItemVersionDescriptor() {
		// A new descriptor is built on each call from the two stored values, with this holder as
		// the third argument.
		return new VersionDescriptor(((Long) getValue("versionTimeStamp")).longValue(),
			((Long) getValue("versionNumber")).intValue(), this);
	}

	@Override
	public RiskItemVersionManager getResponsibleManager() {
		Iterator<KnowledgeAssociation> it = tHandle().getIncomingAssociations("hasRiskItemVersionHolder");
		// Only the first incoming association is used; without any the holder has no manager and
		// null is returned.
		return it.hasNext() ? (RiskItemVersionManager) WrapperFactory.getWrapper(it.next().getSourceObject()) : null;
	}

	@Override
	public RiskItemVersionHolder getRiskItemVersionHolder() {
		return this;
	}

	@Override
	public List<? extends AbstractHolderDelegator<?>> getDelegators() {
		// Arrays.asList gives a fixed-size list in the order risks, goals, issues, activities, so
		// callers cannot add or remove delegators through it.
		return Arrays.asList(risks, goals, issues, activities);
	}

	@Override
	public Collection<? extends Risk> getRisks() {
		return risks.getRisks();
	}

	@Override
	public boolean addRisk(Risk aRisk) {
		return risks.addRisk(aRisk);
	}

	@Override
	public Collection<? extends Goal> getGoals() {
		return goals.getGoals();
	}

	@Override
	public boolean addGoal(Goal aGoal) {
		return goals.addGoal(aGoal);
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

	@Override
	public RiskItemStatusreport getRiskItemStatusreport() {
		return (RiskItemStatusreport) getValue("statusreport");
	}

	@Override
	public void setRiskItemStatusreport(RiskItemStatusreport aReport) {
		setValue("statusreport", aReport);
	}

	@Override
	public RiskItemStatusreport createRiskItemStatusreport() {
		// The report is created in this holder's own knowledge base and wrapped before being
		// stored.
		RiskItemStatusreport theReport = (RiskItemStatusreport) WrapperFactory.getWrapper(
			getKnowledgeBase().createKnowledgeObject("RiskItemStatusreport"));
		// This replaces the reference under "statusreport"; the previous report object is not
		// deleted here.
		setRiskItemStatusreport(theReport);
		return theReport;
	}
}
