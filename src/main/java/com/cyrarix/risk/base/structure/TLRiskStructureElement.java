package com.cyrarix.risk.base.structure;

import com.cyrarix.knowledge.objects.KnowledgeAssociation;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.wrap.WrapperFactory;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.statusreport.AssignedGoal;
import com.cyrarix.risk.base.statusreport.AssignedGoalContext;
import com.cyrarix.risk.base.statusreport.AssignedGoalHolder;
import com.cyrarix.risk.base.version.RiskItemVersionHolder;
import com.cyrarix.risk.base.version.RiskItemVersionManager;
import com.cyrarix.risk.base.version.VersionDescriptor;
import com.cyrarix.risk.base.version.tl.TLRiskItemVersionHolder;
import com.cyrarix.risk.base.version.tl.TLVersionManagerDelegator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The structure element of the knowledge base: it holds the current risks, goals, issues and
 * activities and its status report, and manages their versions through a
 * {@link TLVersionManagerDelegator}. Goals for KPIs are assigned to it, and their values are read
 * in its context.
 */
public class TLRiskStructureElement extends TLRiskItemVersionHolder implements RiskStructureElement, AssignedGoalHolder, AssignedGoalContext {

	private final TLVersionManagerDelegator versions = new TLVersionManagerDelegator(this);

	/**
	 * Create a structure element for the given knowledge object.
	 */
	public TLRiskStructureElement(KnowledgeObject ko) {
		super(ko);
	}

	@Override
	public VersionDescriptor getRiskItemVersionDescriptor() {
		return RiskItemVersionManager.CURRENT_VERSION;
	}

	@Override
	public RiskItemVersionManager getResponsibleManager() {
		return this;
	}

	@Override
	public RiskItemVersionHolder getRiskItemVersionHolder(VersionDescriptor aVersion) {
		return versions.getRiskItemVersionHolder(aVersion);
	}

	@Override
	public Collection<RiskItem> getCurrentRiskItems(String aType) {
		return versions.getCurrentRiskItems(aType);
	}

	@Override
	public List<VersionDescriptor> getRiskItemVersionDescriptors() {
		return versions.getRiskItemVersionDescriptors();
	}

	@Override
	public VersionDescriptor createRiskItemVersion() {
		return versions.createRiskItemVersion();
	}

	@Override
	public List<AssignedGoal> getAssignedGoals() {
		List<AssignedGoal> theGoals = new ArrayList<>();
		for (Iterator<KnowledgeAssociation> it = tHandle().getOutgoingAssociations(ASSOCIATION); it.hasNext();) {
			theGoals.add((AssignedGoal) WrapperFactory.getWrapper(it.next().getDestinationObject()));
		}
		return theGoals;
	}
}
