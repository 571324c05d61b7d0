/*
 * Maintains versions of one wrapped risk item holder: each saved version is a separate version
 * holder reached from the wrapped object's knowledge item by "hasRiskItemVersionHolder"
 * associations, while the wrapped object itself stands for the current version. Lookup methods
 * walk those associations and wrap each destination, logging failures and returning null or a
 * partial list. Creating a version makes and links a new holder, deep-clones the risk items into
 * it through one shared original-to-clone map, rebuilds the goal-subgoal links from that map and
 * finally hands over the status report.
 */
package com.cyrarix.risk.base.version.tl;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.basic.Logger;
import com.cyrarix.dob.MOAttribute;
import com.cyrarix.dob.meta.MOStructure;
import com.cyrarix.dob.util.MetaObjectUtils;
import com.cyrarix.element.core.TraversalFactory;
import com.cyrarix.element.structured.StructuredElement;
import com.cyrarix.element.structured.util.CollectAllBelowVisitor;
import com.cyrarix.knowledge.objects.KnowledgeAssociation;
import com.cyrarix.knowledge.objects.KnowledgeItem;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.objects.LifecycleAttributes;
import com.cyrarix.knowledge.service.KnowledgeBase;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.WrapperFactory;
import com.cyrarix.model.util.TLModelUtil;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.base.activities.Activity;
import com.cyrarix.risk.base.activities.ActivityHolder;
import com.cyrarix.risk.base.goals.Goal;
import com.cyrarix.risk.base.goals.GoalHolder;
import com.cyrarix.risk.base.issues.Issue;
import com.cyrarix.risk.base.issues.IssueHolder;
import com.cyrarix.risk.base.risks.Risk;
import com.cyrarix.risk.base.risks.RiskHolder;
import com.cyrarix.risk.base.statusreport.RiskItemStatusreportHolder;
import com.cyrarix.risk.base.statusreport.tl.TLRiskItemStatusreport;
import com.cyrarix.risk.base.version.RiskItemVersionHolder;
import com.cyrarix.risk.base.version.RiskItemVersionManager;
import com.cyrarix.risk.base.version.VersionDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TLVersionManagerDelegator implements RiskItemVersionManager
{
	/**
	 * The riskversion this manager delegates.
	 */
	protected Wrapper delegated;

	/**
	 * The given holder becomes the wrapper that every lookup, association walk and clone run
	 * starts from.
	 */
	public TLVersionManagerDelegator(RiskItemHolder aDelegated)
	{
		this.delegated = aDelegated;
	}

	@Override
	public String getName()
	{
		return delegated.getName();
	}


	public KnowledgeItem tHandle()
	{
		return delegated.tHandle();
	}

	@Override
	public RiskItemVersionHolder getRiskItemVersionHolder(VersionDescriptor aVersion)
	{
		// The current version is matched by identity, not by ID, and the answer is the wrapped
		// object itself, cast to a version holder.
		if (CURRENT_VERSION == aVersion)
		{
			return (RiskItemVersionHolder) delegated;
		}

		try
		{
			// Returns the first linked holder whose descriptor ID equals the requested one; with
			// no match, or when any step throws, the error is logged and null is returned.
			Iterator it = delegated.tHandle().getOutgoingAssociations("hasRiskItemVersionHolder");
			KnowledgeAssociation ka;
			RiskItemVersionHolder theRiskVersion;
			while (it.hasNext())
			{
				ka = (KnowledgeAssociation) it.next();
				KnowledgeObject aKO = ka.getDestinationObject();

				theRiskVersion = (RiskItemVersionHolder) WrapperFactory.getWrapper(aKO);

				if (aVersion.getID().equals(theRiskVersion.getRiskItemVersionDescriptor().getID())) {
					return theRiskVersion;
				}
			}
		} catch (Exception e)
		{
			Logger.error("Unable to retrieve RiskItemVersionHolder", e, this);
		}
		return null;
	}

	@Override
	public Collection<RiskItem> getCurrentRiskItems(String aType)
	{
		Set<RiskItem> theItems = new HashSet<>();
		// For a structured element, each version holder below the root, plus the root itself,
		// contributes its direct items of the given type, but only when its descriptor carries the
		// current ID; the set drops items reached twice. A version holder that is not structured
		// contributes only its own direct items, and anything else yields an empty set.
		if(delegated instanceof StructuredElement) {
			StructuredElement theRoot = (StructuredElement) delegated;

			CollectAllBelowVisitor theVisitor = new CollectAllBelowVisitor(theRoot);
			TraversalFactory.traverse(theRoot, theVisitor, 0);
			Collection<RiskItemVersionHolder> theList = CollectionUtil.dynamicCastView(RiskItemVersionHolder.class, theVisitor.getCollected());
			theList.add((RiskItemVersionHolder) theRoot);
			for (RiskItemVersionHolder theHolder: theList) {
				if (VersionDescriptor.CURRENT_ID.equals(theHolder.getRiskItemVersionDescriptor().getID())) {
					theItems.addAll(theHolder.getDirectRiskItems(aType));
				}
			}
		}
		else if(delegated instanceof RiskItemVersionHolder) {
			theItems.addAll(((RiskItemVersionHolder)delegated).getDirectRiskItems(aType));
		}
		return theItems;
	}

	@Override
	public List<VersionDescriptor> getRiskItemVersionDescriptors()
	{
		List<VersionDescriptor> aList = new ArrayList<>();

		try
		{
			Iterator<KnowledgeAssociation> it = delegated.tHandle().getOutgoingAssociations("hasRiskItemVersionHolder");
			KnowledgeAssociation ka;
			RiskItemVersionHolder theRiskVersion;
			while (it.hasNext())
			{
				ka = it.next();
				KnowledgeObject aKO = ka.getDestinationObject();

				theRiskVersion = (RiskItemVersionHolder) WrapperFactory.getWrapper(aKO);
				aList.add(theRiskVersion.getRiskItemVersionDescriptor());
			}
		} catch (Exception e)
		{
			Logger.error("Unable to retrieve RiskItemVersionHolder", e, this);
		}

		// Stored versions are sorted by their natural order and the current version is then put
		// first, so index 0 is always current; with two stored versions the list has three
		// entries, and a failing association walk still leaves the current entry.
		Collections.sort(aList);
		aList.add(0, CURRENT_VERSION);

		return aList;
	}

	@Override
	public VersionDescriptor createRiskItemVersion()
	{
		try
		{
			KnowledgeObject theSource = delegated.tHandle();
			KnowledgeBase theKB = theSource.getKnowledgeBase();
			KnowledgeObject aKO = theKB.createKnowledgeObject("RiskItemVersionHolder");

			TLRiskItemVersionHolder theNewVersionHolder = (TLRiskItemVersionHolder) WrapperFactory.getWrapper(aKO);
			// The sequence number is the descriptor count including the current entry: with no
			// stored version it is 1, with two stored versions it is 3.
			int seqNumber = getRiskItemVersionDescriptors().size();
			VersionDescriptor theVersionDesc = new VersionDescriptor(-1L, seqNumber, theNewVersionHolder);

			theNewVersionHolder.setVersion(theVersionDesc);
			theNewVersionHolder.setValue("name", delegated.getName());
			// Once this association exists, later descriptor lookups and version lookups include
			// the new holder.
			theKB.createAssociation(theSource, aKO, "hasRiskItemVersionHolder");

			// clone all the riskitems below this managers riskversion
			Map originalCloneMap = new HashMap<>(1024);
			
			// Cloning must run before the goal rebuild, because it fills the map that the rebuild
			// reads. Any exception in these steps is logged and null returned, and nothing created
			// before the failure is removed here.
			this.cloneRiskItems((RiskItemVersionHolder) delegated, theNewVersionHolder, originalCloneMap, theVersionDesc);
			
			//reconstruct original goal-subgoal-hierarchy
			this.reconstructGoalHierarchyForVersion(originalCloneMap);
			
			// clone the status report to the new version holder.
			this.cloneStatusReport(delegated, theNewVersionHolder);

			return theVersionDesc;

		} catch (Exception e)
		{
			Logger.error("Unable to create version for riskitems", e, this);
			return null;
		}

	}

	/**
	 * Reconstructs the original goal hierarchy in the version-clone.
	 * This method simply traverses the map containing originals as key
	 * and clones as value or null and links the clones with the same
	 * structure as the originals.
	 * 
	 * @param originalCloneMap a map with the original objects as key and the 
	 * 			clones as value
	 */
	private void reconstructGoalHierarchyForVersion(Map originalCloneMap) {
		// Only goals with subgoals are visited; each cloned goal receives the clones of its
		// original subgoals in the original list order, so every subgoal must already be a key in
		// the map.
		Iterator originals = originalCloneMap.keySet().iterator();
		while(originals.hasNext()) {
			RiskItem anOrigItem = (RiskItem) originals.next();
			if(anOrigItem instanceof Goal) {
				Goal theOrigGoal = (Goal) anOrigItem;
				List theOrigSubGoals = theOrigGoal.getSubGoals();
				if(!theOrigSubGoals.isEmpty()) {
					Goal theCloneGoal = (Goal)originalCloneMap.get(theOrigGoal);
					Iterator theOrigSubGoalsIt = theOrigSubGoals.iterator();
					while(theOrigSubGoalsIt.hasNext()) {
						Goal theOrigSubGoal = (Goal) theOrigSubGoalsIt.next();
						Goal theCloneSubGoal = (Goal) originalCloneMap.get(theOrigSubGoal);
						theCloneGoal.addSubGoal(theCloneSubGoal);
					}
				}
			}
		}
	}

	/**
	 * Returns false only when source or target is not a status report holder, otherwise true, also
	 * after a logged exception. With a report present, the target takes over the source's existing
	 * report object, and the source gets a newly created report that receives copies of the old
	 * report's attributes.
	 */
	private boolean cloneStatusReport(Object source, Object target) {
		try
		{
			if (source instanceof RiskItemStatusreportHolder && target instanceof RiskItemStatusreportHolder)
			{
				RiskItemStatusreportHolder sourceHolder = (RiskItemStatusreportHolder) source;
				RiskItemStatusreportHolder tgtHolder = (RiskItemStatusreportHolder) target;

				TLRiskItemStatusreport theReport = (TLRiskItemStatusreport) sourceHolder.getRiskItemStatusreport();

				if (theReport != null)
				{
					tgtHolder.setRiskItemStatusreport(theReport);
					TLRiskItemStatusreport theNewReport = (TLRiskItemStatusreport) sourceHolder.createRiskItemStatusreport();
					cloneRiskItemStatusreportAttribs(theReport, theNewReport);
				}

				return true;

			} else
			{
				return false;
			}

		} catch (Exception e)
		{
			Logger.error("Unable to create version for statusreport", e, this);
			return true;
		}

	}

	/**
	 * Clones the attributes of a statusreport only.
	 */
	public boolean cloneRiskItemStatusreportAttribs(TLRiskItemStatusreport source, TLRiskItemStatusreport target)
	{
		try
		{
			MOStructure structure = source.tTable();
			// Names come from the source's attributes plus the part names of its type. System
			// attributes, lifecycle attributes, identifier, physicalResource and null values are
			// not copied; a failure on one attribute is logged and the loop moves on, so false is
			// returned only when gathering the names fails.
			List theKOAttrNames = new ArrayList(source.getAllAttributeNames());
			TLModelUtil.addPartNames(theKOAttrNames, source.tType());

			Set exceptionSet = new HashSet();

			// exclude lifecycle attributes, identifier and physical resource
			exceptionSet.addAll(LifecycleAttributes.LSANAMES);
			exceptionSet.add("identifier");
			exceptionSet.add("physicalResource");

			for (int idx = 0; idx < theKOAttrNames.size(); idx++)
			{
				try
				{
					String theAttrName = (String) theKOAttrNames.get(idx);

					if (MetaObjectUtils.hasAttribute(structure, theAttrName))
					{
						MOAttribute attribute = MetaObjectUtils.getAttribute(structure, theAttrName);

						if (attribute.isSystem()) continue;
					}

					Object theAttrValue = source.getValue(theAttrName);

					if (theAttrValue != null && !exceptionSet.contains(theAttrName)) target.setValue(theAttrName, theAttrValue);

				} catch (Exception e)
				{
					Logger.error("Unable to clone attribute of RiskItemstatusreport: " + theKOAttrNames.get(idx), e, this);
				}

			}

			return true;

		} catch (Exception e)
		{
			Logger.error("Unable to clone attributes of RiskItemstatusreport.", e, this);
			return false;
		}
	}

	/**
	 * Recursively copies the direct items of the source, requested with a null type, into the
	 * target. The original-to-clone map makes an item reachable from several holders get cloned
	 * and walked once, with later holders reusing that clone; the same map later drives the goal
	 * rebuild. The version descriptor is only passed along.
	 */
	protected void cloneRiskItems(RiskItemHolder aSource, RiskItemHolder aTarget, Map alreadyCloned, VersionDescriptor aVersion)
	{
		RiskItem anItem;
		RiskItem theNewItem;

		for (Iterator theDirect = aSource.getDirectRiskItems(null).iterator(); theDirect.hasNext();)
		{
			anItem = (RiskItem) theDirect.next();
			theNewItem = (RiskItem) alreadyCloned.get(anItem);

			if (theNewItem == null)
			{
				// was not cloned yet
				theNewItem = (RiskItem) anItem.clone();
				alreadyCloned.put(anItem, theNewItem);

				if (anItem instanceof RiskItemHolder)
				{
					cloneRiskItems((RiskItemHolder) anItem, (RiskItemHolder) theNewItem, alreadyCloned, aVersion);
				}
			}

			// The clone is attached by the first matching kind among activity, issue, risk and
			// goal, and only when the target can hold that kind; otherwise it is cloned but not
			// attached to this target.
			if (theNewItem instanceof Activity && aTarget instanceof ActivityHolder)
			{
				((ActivityHolder) aTarget).addActivity((Activity) theNewItem);

			} else if (theNewItem instanceof Issue && aTarget instanceof IssueHolder)
			{
				((IssueHolder) aTarget).addIssue((Issue) theNewItem);

			} else if (theNewItem instanceof Risk && aTarget instanceof RiskHolder)
			{
				((RiskHolder) aTarget).addRisk((Risk) theNewItem);

			} else if (theNewItem instanceof Goal && aTarget instanceof GoalHolder)
			{
				((GoalHolder) aTarget).addGoal((Goal) theNewItem);
			} 
		}
	}
}
