package com.cyrarix.risk.util;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.basic.Logger;
import com.cyrarix.basic.StringServices;
import com.cyrarix.basic.UnreachableAssertion;
import com.cyrarix.basic.col.filter.FilterFactory;
import com.cyrarix.basic.thread.ThreadContext;
import com.cyrarix.dob.MetaObject;
import com.cyrarix.dob.ex.NoSuchAttributeException;
import com.cyrarix.dob.ex.UnknownTypeException;
import com.cyrarix.element.meta.MetaElementFactory;
import com.cyrarix.element.meta.MetaElementUtil;
import com.cyrarix.element.structured.StructuredElement;
import com.cyrarix.event.ModelTrackingService;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.list.FastList;
import com.cyrarix.knowledge.wrap.list.FastListElement;
import com.cyrarix.model.TLClass;
import com.cyrarix.model.TLStructuredTypePart;
import com.cyrarix.model.export.PreloadContext;
import com.cyrarix.model.v5.AssociationNavigationPreload;
import com.cyrarix.risk.base.AbstractRiskItem;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.base.activities.Activity;
import com.cyrarix.risk.base.activities.ActivityHolder;
import com.cyrarix.risk.base.activities.ActivityHolderDelegator;
import com.cyrarix.risk.base.goals.GoalHolder;
import com.cyrarix.risk.base.goals.GoalHolderDelegator;
import com.cyrarix.risk.base.issues.IssueHolder;
import com.cyrarix.risk.base.issues.IssueHolderDelegator;
import com.cyrarix.risk.base.risks.Risk;
import com.cyrarix.risk.base.risks.RiskHolder;
import com.cyrarix.risk.base.risks.RiskHolderDelegator;
import com.cyrarix.risk.base.version.RiskItemVersionHolder;
import com.cyrarix.risk.base.version.RiskItemVersionManager;
import com.cyrarix.risk.layout.risk.RiskItemGridApplyHandler;
import com.cyrarix.tool.boundsec.BoundChecker;
import com.cyrarix.tool.boundsec.BoundObject;
import com.cyrarix.tool.boundsec.manager.AccessManager;
import com.cyrarix.tool.boundsec.simple.SimpleBoundCommandGroup;
import com.cyrarix.tool.boundsec.wrap.BoundedRole;
import com.cyrarix.util.TLContext;
import com.cyrarix.util.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Util methods to do specific tasks on risk management.
 */
public class RiskUtil {

    /**
     * Name of the FastList that holds the risk categories, read by getRiskCategories().
     */
    public static final String RISK_CATEGORIES_LIST_NAME = "risk.kindofrisk";

	/**
	 * Filters the list of given {@link Wrapper}s model elements for read access.
	 *
	 * The super user gets the given list unchanged. Otherwise the read roles of the given
	 * {@link BoundChecker} are used to determine the allowed objects for the current person.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends BoundObject> Collection<T> filterSecurity(Collection<T> modelList,
                                                                       BoundChecker checkerComponent) {
		// For the super user no role check is done and the same collection instance is returned,
		// so callers must not expect a copy.
		if (ThreadContext.isSuperUser()) {
			return modelList;
		}
		// Only the roles this checker grants for READ decide what is visible; other command groups
		// play no part.
		Collection<BoundedRole> roles = checkerComponent.getRolesForCommandGroup(SimpleBoundCommandGroup.READ);
		return AccessManager.getInstance().getAllowedBusinessObjects(
			TLContext.getContext().getCurrentPersonWrapper(),
			roles, modelList);
	}

	/**
	 * Preloads the given nodes and all descendants.
	 *
	 * @param riskItemHolders The roots for traversal.
	 * @param koType The type of risk items to collect, all types if empty.
	 * @param recurseGoals Whether children of goal should be traversed, too.
	 * @param recurseRisks Whether children of risk should be traversed, too.
	 * @param recurseIssues Whether children of issue should be traversed, too.
	 * @param recurseActivities Whether children of activity should be traversed, too.
	 * @param preloadReverseAssciations Whether reverse associations should be traversed, too.
	 * @return The preloaded collection of {@link RiskItem} objects (see parameters).
	 */
	public static List<RiskItem> preloadRiskItems(
			List<? extends Wrapper> riskItemHolders,
			String koType,
			boolean recurseGoals,
			boolean recurseRisks,
			boolean recurseIssues,
			boolean recurseActivities,
			boolean preloadReverseAssciations) {
        // The context caches what the preloads fetch. It is closed in every case, also when
        // traversal throws, so loaded data stays cached only for this call.
        PreloadContext context = new PreloadContext();
        try {
			return preloadRiskItems(context, riskItemHolders, koType, recurseGoals, recurseRisks, recurseIssues, recurseActivities,
                preloadReverseAssciations);
        }
        finally {
            context.close();
        }
    }

	/**
	 * True only if the knowledge base knows a type of this name; an unknown name gives false
	 * instead of an exception.
	 */
	private static boolean hasMetaObject(String metaObjectName) {
		try {
			MetaObject metaObject = KnowledgeBaseFactory.getInstance().getDefaultKnowledgeBase()
					.getMORepository().getMetaObject(metaObjectName);
			return metaObject != null;
		} catch (UnknownTypeException ex) {
			return false;
		}
	}

	/**
	 * Preloads the given nodes and all descendants.
	 *
     * @param context {@link PreloadContext} as context for caching
     * @param riskItemHolders The roots for traversal.
	 * @param koType The type of risk items to collect, all types if empty.
	 * @param recurseGoals Whether children of goal should be traversed, too.
	 * @param recurseRisks Whether children of risk should be traversed, too.
	 * @param recurseIssues Whether children of issue should be traversed, too.
	 * @param recurseActivities Whether children of activity should be traversed, too.
	 * @param preloadReverseAssociations Whether reverse associations should be traversed, too.
	 * @return The preloaded collection of {@link RiskItem} objects (see parameters).
	 */
	public static List<RiskItem> preloadRiskItems(PreloadContext context,
			List<? extends Wrapper> riskItemHolders, String koType, boolean recurseGoals,
			boolean recurseRisks, boolean recurseIssues, boolean recurseActivities,
			boolean preloadReverseAssociations) {
		// A set, so an item reached from several holders or along several paths is returned once.
		Set<RiskItem> allNodes = new HashSet<>();
		// Copies the roots, because this list is cleared and reused between levels and the
		// caller's list must stay untouched.
		List<Wrapper> parents = new ArrayList<>(riskItemHolders);
		List<Wrapper> nextParents = new ArrayList<>(riskItemHolders.size());

		// A kind is loaded when its association type exists and it is either wanted in the result
		// or needed to descend further. E.g. koType "Goal" with recurseRisks still loads risks so
		// their children can be reached, but risks are not returned.
		boolean loadRisks =
			hasMetaObject("hasRisk") &&
			(StringServices.isEmpty(koType) || "Risk".equals(koType) || recurseRisks);
		boolean loadIssues =
			hasMetaObject("hasIssue") &&
			(StringServices.isEmpty(koType) || "Issue".equals(koType) || recurseIssues);
		boolean loadGoals =
			hasMetaObject("hasGoal") &&
			(StringServices.isEmpty(koType) || "Goal".equals(koType) || recurseGoals);
		boolean loadActivities =
			hasMetaObject("hasActivity") &&
			(StringServices.isEmpty(koType) || "Activity".equals(koType) || recurseActivities);

		// Breadth-first: each pass handles one level of holders, so each association preload runs
		// once per level for all holders together rather than once per object. The loop ends when
		// a level yields no children to descend into.
		while (!parents.isEmpty()) {
			if (loadRisks) {
				new AssociationNavigationPreload(RiskHolderDelegator.ASSOCIATION_QUERY).prepare(context, parents);
				if (preloadReverseAssociations) {
					new AssociationNavigationPreload(RiskHolderDelegator.ASSOCIATION_QUERY_REVERSE).prepare(context, parents);
				}
			}
			if (loadIssues) {
                new AssociationNavigationPreload(IssueHolderDelegator.ASSOCIATION_QUERY).prepare(context, parents);
				if (preloadReverseAssociations) {
                    new AssociationNavigationPreload(IssueHolderDelegator.ASSOCIATION_QUERY_REVERSE).prepare(context, parents);
				}
			}
			if (loadGoals) {
				new AssociationNavigationPreload(GoalHolderDelegator.ASSOCIATION_QUERY).prepare(context, parents);
				if (preloadReverseAssociations) {
					new AssociationNavigationPreload(GoalHolderDelegator.ASSOCIATION_QUERY_REVERSE).prepare(context, parents);
				}
			}
			if (loadActivities) {
				new AssociationNavigationPreload(ActivityHolderDelegator.ASSOCIATION_QUERY).prepare(context, parents);
				if (preloadReverseAssociations) {
					new AssociationNavigationPreload(ActivityHolderDelegator.ASSOCIATION_QUERY_REVERSE).prepare(context, parents);
				}
			}

            // The preloads above must run before this loop so the getters below read from the
            // cache instead of querying per holder.
            for (Wrapper parent : parents) {
				if (loadRisks && parent instanceof RiskHolder) {
					Collection<? extends RiskItem> risks = ((RiskHolder) parent).getRisks();
                    // Descending depends only on this kind's recurse flag, independent of whether
                    // the items are collected.
                    if (recurseRisks) {
						nextParents.addAll(risks);
					}
					// Collected only when no type or exactly this type is requested.
					if (StringServices.isEmpty(koType) || "Risk".equals(koType)) {
						allNodes.addAll(risks);
					}
				}
				if (loadIssues && parent instanceof IssueHolder) {
					Collection<? extends RiskItem> issues = ((IssueHolder) parent).getIssues();
                    if (recurseIssues) {
						nextParents.addAll(issues);
					}
					if (StringServices.isEmpty(koType) || "Issue".equals(koType)) {
						allNodes.addAll(issues);
					}
				}
				if (loadGoals && parent instanceof GoalHolder) {
					Collection<? extends RiskItem> goals = ((GoalHolder) parent).getGoals();
                    if (recurseGoals) {
						nextParents.addAll(goals);
					}
					if (StringServices.isEmpty(koType) || "Goal".equals(koType)) {
						allNodes.addAll(goals);
					}
				}
				if (loadActivities && parent instanceof ActivityHolder) {
					Collection<? extends Activity> activities = ((ActivityHolder) parent).getActivities();
					if (recurseActivities) {
						nextParents.addAll(activities);
					}
					if (StringServices.isEmpty(koType) || "Activity".equals(koType)) {
						allNodes.addAll(activities);
					}
				}
            }

			// Swaps the lists: the cleared current level becomes the buffer for the level after
			// next, so no new list is created per level.
			List<Wrapper> tmp = parents;
			tmp.clear();
			parents = nextParents;
            nextParents = tmp;
            
        }
        // The result order follows the set, not the traversal order.
        return CollectionUtil.toList(allNodes);
    }

	/**
	 * Preloads given attributes of given meta element for the given {@link RiskItem} values.
	 *
     * @param aContext {@link PreloadContext} as context for caching
     * @param aME The type for which attributes are to preload.
	 * @param someItems The {@link RiskItem} values to preload the attributes for.
	 * @param someMAs The attributes to preload.
	 */
	public static void preloadAttributes(PreloadContext aContext, String aME,
                                         Collection<? extends RiskItem> someItems, String... someMAs) {
		TLClass theME;
		TLStructuredTypePart[] theMAs;
        try {
			// Type and attributes are resolved by name. A missing attribute is turned into an
			// UnreachableAssertion, so callers must pass only names that exist on the type.
			theME = MetaElementFactory.getInstance().getGlobalMetaElement(aME);
			theMAs = new TLStructuredTypePart[someMAs.length];
			for (int thePos = 0; thePos < someMAs.length; thePos++) {
				theMAs[thePos] = MetaElementUtil.getMetaAttribute(theME, someMAs[thePos], true, true);
            }
            MetaElementUtil.preloadAttributes(aContext, someItems, theMAs);
        }
        catch (NoSuchAttributeException ex) {
            throw new UnreachableAssertion(ex);
        }
    }

	/**
	 * A risk is a threat unless its "kindofrisk" is the element named "risk.class.chance"; a risk
	 * without a kind counts as a threat.
	 */
	public static boolean isThreat(Risk aRisk) {
		FastListElement theElement = (FastListElement) aRisk.getValue("kindofrisk");
		return theElement == null || !"risk.class.chance".equals(theElement.getName());
	}

	/**
	 * All items under the root.
	 * @param aRoot					The root node.
	 * @param aType					The type of RiskItem to get.
	 * @param recursiveOnActualVersion	If false all items are retrieved from the same version as aRoot is from.
	 * 									If the root is from the current version and this parameter is true, then items
	 *                                  of the child elements of its responsible manager are also retrieved.
	 * @return   					All items of responsible elements under aRoot and aRoot itself.
	 */
	public static Collection getAllItemsOfType(RiskItemVersionHolder aRoot, String aType, boolean recursiveOnActualVersion) {
		// Copied into a set so items found again in child elements are merged without duplicates.
		Set result = new HashSet(aRoot.getAllRiskItems(aType));
		
		// look for items in other roots if aRoot is from actual version and the method should be recursive.
		if(recursiveOnActualVersion && RiskItemVersionManager.CURRENT_VERSION == aRoot.getRiskItemVersionDescriptor()) {
			// Children are searched only for the current version; for any other version the result
			// holds just the root's own items.
			RiskItemVersionManager theResponsibleElement = aRoot.getResponsibleManager();
			if(theResponsibleElement instanceof StructuredElement) {
				// recurse into the child elements
				
				Iterator childElements = ((StructuredElement) theResponsibleElement).getChildren(null).iterator();
				while(childElements.hasNext()) {
					Object aChild = childElements.next();
					// Children that are not version holders are skipped and not searched further.
					if(aChild instanceof RiskItemVersionHolder) {
						result.addAll(getAllItemsOfType((RiskItemVersionHolder) aChild, aType, recursiveOnActualVersion));
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Get the responsible element of the element's holder
	 *
	 * A RiskItem can be child of any number of holders, but usually a specific part of the model is responsible
	 * for the handling of all those RiskItems, which is the RiskItemVersionManager.
	 *
	 * @param anItem  Element to get the holder for
	 * @return   responsibleElement
	 */
	public static RiskItemVersionManager getVersionHolderParent(RiskItem anItem) {
		return anItem.getRiskItemVersionHolder().getResponsibleManager();
	}

	/**
	 * Sends the given event type for this riskItem and all its holders' versionmanagers.
	 */
	public static void sendEvent(RiskItem aRiskItem, String anEventType) {
		// An invalid item sends no event at all.
		if (aRiskItem.tValid()) {
			// A set, so a manager responsible for several holders of the item gets the event only
			// once.
			Set<RiskItemVersionManager> theManagers = new HashSet<>();
			List theHolders = aRiskItem.getHolders();
			int theSize = theHolders.size();
			for (int thePos = 0; thePos < theSize; thePos++) {
				RiskItemHolder theHolder = (RiskItemHolder) theHolders.get(thePos);
				// Invalid holders are skipped, and managers that are not Wrappers are left out,
				// because the event is sent with a Wrapper.
				if (theHolder.tValid()) {
					RiskItemVersionManager theManager = theHolder.getRiskItemVersionHolder().getResponsibleManager();
					if (theManager instanceof Wrapper) {
						theManagers.add(theManager);
					}
				}
			}
			for (RiskItemVersionManager theManager : theManagers) {
				ModelTrackingService.sendEvent(aRiskItem, (Wrapper) theManager, anEventType);
			}
		}
	}

	/**
	 * Saves values for additional meta attributes in new {@link com.cyrarix.risk.base.AbstractRiskItem AbstractRiskItem}s.
	 * 
	 * In particular, the attribute 'appliedToCalculation' is filled depending on the value of 'scheduledForCalculation'. If it is set, the current timestamp is saved, otherwise the attribute is cleared.
	 * It is also set the current timestamp for attribute 'dateClosed' in case that the state is set to 'Closed' or 'Dismissed'.
	 * 
	 * @param someValues				The map with values to map where a key represents the according attribute name of a risk item.
	 * @param riskItem 			The {@link com.cyrarix.risk.base.AbstractRiskItem AbstractRiskItem} where the values are set.
	 * 
	 * @return Whether any attribute of the risk item has been set.
	 */
	public static boolean saveNewRiskItemAdditionalMetaAttributes (Map<String, Object> someValues, AbstractRiskItem riskItem) {
		boolean result = false;
		
		Date now = new Date();
		
		// dateClosed is filled only when a state is given and the caller supplies no dateClosed; a
		// supplied value is never overwritten here.
		if (someValues.containsKey("state") && !someValues.containsKey("dateClosed")) {
			Object state = someValues.get("state");
			// The state may arrive as a collection; it is reduced to a single value before the
			// type check.
			state = Utils.resolveCollection(state);
			
			if( state instanceof FastListElement) {
				try {
					String stateName = ((FastListElement)state).getName();
					if ("riskItem.state.closed".equals(stateName) || "riskItem.state.dismissed".equals(stateName) ) {
						// finished -> save date closed
						riskItem.setValue("dateClosed", now);
						result = true;
					}
				} catch (Exception e) {
					// A failure to read the name is only logged. dateClosed stays unset and this
					// branch does not change the result.
					Logger.error("Failed to get name of FastListElement.", RiskItemGridApplyHandler.class);
				}
			}
		}
		// The key alone counts as a change: the result is true also when appliedToCalculation is
		// cleared.
		if (someValues.containsKey("scheduledForCalculation")) {
			boolean scheduledForCalculation = Utils.getbooleanValue(someValues.get("scheduledForCalculation"));
			if (scheduledForCalculation) {
				// apply date to default calculation
				riskItem.setValue("appliedToCalculation", now);
			} else {
				riskItem.setValue("appliedToCalculation", null);
			}
			result = true;
		}
		return result;
	}

	/**
	 * The categories for risks in a {@link List} of {@link FastListElement}s.
	 *
	 * @return A list of categories.
     *
     * @see #RISK_CATEGORIES_LIST_NAME
	 */
	public static List<FastListElement> getRiskCategories() {
		return FastList.getFastList(RISK_CATEGORIES_LIST_NAME).elements();
    }

	/**
	 * Returns the string representation of the {@link RiskItem} type.
	 *
	 * @param model the {@link RiskItem} to get the type
	 * @return the type of the RiskItem as String value
	 */
	public static String getRiskItemType(RiskItem model) {
		return model.tTable().getName();
	}

	/**
	 * Returns, whether the given possible ancestor is the given element itself or one of its
	 * parents.
	 */
	public static boolean isAncestor(Object possibleAncestor, StructuredElement possibleDescendant) {
		// The element itself is checked first, so an element counts as its own ancestor. The walk
		// ends at the root, whose parent is null.
		while (possibleDescendant != null) {
			if (possibleDescendant.equals(possibleAncestor)) {
				return true;
			}
			possibleDescendant = possibleDescendant.getParent();
		}
		
		return false;
	}

	/**
	 * Returns {@link RiskItem}s from the given holder and its subtree.
	 *
	 * @param holder the holder to search for {@link RiskItem}s
	 * @param koType the type of {@link RiskItem}s to search for
	 * @return sequence of {@link RiskItem}s found in given holder and its subtree
	 */
	public static Collection<RiskItem> getRiskItemsRecursive(Wrapper holder, String koType) {
		// A missing or no longer valid holder yields an empty, unmodifiable list.
		if (holder == null || !holder.tValid()) {
			return Collections.emptyList();
		}
		
    	// A set, so items held by several holders in the subtree are returned once.
    	Set<RiskItem> result = new HashSet<RiskItem>();
    	fillWithRiskItemsFromHolderStructure(result, holder, koType);
    	
        return result;
    }
    
	private static void fillWithRiskItemsFromHolderStructure(Collection<RiskItem> result, Wrapper holder,
			String koType) {
    	// An object can be both a holder and a structured element. Its own items are added, then
    	// every child is searched with the true filter, so recursion goes as deep as the
    	// structure.
    	if (holder instanceof RiskItemHolder) {
			result.addAll(((RiskItemHolder) holder).getAllRiskItems(koType));
		}
    	if (holder instanceof StructuredElement) {
			for (StructuredElement child : ((StructuredElement) holder).getChildren(FilterFactory.<StructuredElement> trueFilter())) {
				fillWithRiskItemsFromHolderStructure(result, child, koType);
			}
		}
    }
    
}
