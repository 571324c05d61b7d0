/*
 * Workflow instance that watches one risk item and its activities and records in persistent
 * attributes which activities were added, removed, deleted or closed since the last reset. On
 * construction or through setRiskItem it registers itself as change observer on the risk's
 * "activities" category and on each activity's state. notifyFromChangeObservable then updates the
 * four lists and calls triggerWatch. triggerWatch fires only while the watch flag is true: it
 * clears the flag and commits every running agenda activity, so setWatch must be called again
 * before the next trigger, and resetWatch empties the lists. Observers unregister themselves once
 * the process state is no longer 0.
 */
package com.cyrarix.risk.workflow.riskWorkflow;

import com.cyrarix.basic.Logger;
import com.cyrarix.element.meta.AttributeOperations;
import com.cyrarix.element.meta.kbbased.AttributeUtil;
import com.cyrarix.element.structured.StructuredElement;
import com.cyrarix.extensions.ewe.EWEDriver;
import com.cyrarix.extensions.ewe.model.WorkflowProcess;
import com.cyrarix.extensions.ewe.model.WorkflowProcessActivity;
import com.cyrarix.extensions.ewe.wrap.TopicProvider;
import com.cyrarix.extensions.ewe.wrap.WorkflowInstance;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.service.KBUtils;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.risk.base.AbstractRiskItem;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.activities.Activity;
import com.cyrarix.risk.base.activities.ActivityHolder;
import com.cyrarix.risk.base.observer.ChangeObservable;
import com.cyrarix.risk.base.observer.ChangeObserver;
import com.cyrarix.risk.base.observer.ObjectDeletedChangeObservable;
import com.cyrarix.risk.base.version.RiskItemVersionHolder;
import com.cyrarix.risk.base.version.RiskItemVersionManager;
import com.cyrarix.risk.workflow.structure.StructuredElementRelated;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Der wachhund der die activities beobachtet und jedesmal, wenn sich etwas ändert
 * den Workflow der Verantwortlichen triggert
 * 
 * 
 */
public class RiskActivityMonitorWorkflowInstance extends WorkflowInstance implements ChangeObserver, WatchAware, StructuredElementRelated, TopicProvider{


    /**
     * Activities whose state was set to their closed state; filled in notifyFromChangeObservable,
     * emptied by resetWatch and pruned when an activity is removed.
     */
    public static final String ATTRIBUTE_NAME_CHANGED_ACTIVITES = "changedActivities";

    /**
     * Activities added to the risk since the last reset; an add event stores each activity here at
     * most once.
     */
    public static final String ATTRIBUTE_NAME_ADDED_ACTIVITES = "addedActivities";

    /**
     * Removed activity objects; getDeletedActivities subtracts their names from the deleted names.
     */
    public static final String ATTRIBUTE_NAME_REMOVED_ACTIVITES = "removedActivities";

    /**
     * Holds activity names as strings, not objects: a delete event supplies only the name through
     * ObjectDeletedChangeObservable, and each removal adds the removed activity's name as well.
     */
    public static final String ATTRIBUTE_NAME_DELETED_ACTIVITES = "deletedActivities";
    
    /**
     * Boolean flag; triggerWatch acts only while it is true and sets it back to false first, so
     * each setWatch permits exactly one trigger.
     */
    public static final String ATTRIBUTE_NAME_WATCH = "watch";

    /**
     * References the observed risk item; read by init, getRiskItem, getTopic and getFromList.
     */
    public static final String ATTRIBUTE_NAME_RISK = "risk";
    
    public static final String CHANGE_CATEGORY_ACTIVITY = "";

    public static final String EVALUATE_TASK_NAME = "evaluate";


    
    
    public RiskActivityMonitorWorkflowInstance(KnowledgeObject ko) {
        super(ko);

        // Runs after super(ko) so the stored risk attribute can be read; every wrapper built from
        // a stored object therefore registers itself again as observer of the stored risk.
        init();
        
    }
    
    /**
     * Initiate - setup listener on activities etc.
     */
    private void init() {
        // A null risk, as on a fresh instance before setRiskItem, registers nothing.
        Object theRisk = getValue(ATTRIBUTE_NAME_RISK);
        if (theRisk != null) {
            if (theRisk instanceof RiskItem) {
                setupObservations((RiskItem) theRisk);
            }
            else {
                Logger.warn("Found a non risk in the risk attribute.", this);
            }
        }
    }

    /**
     * Registers this WF instance as observer on the given risk item and its activities
     */
    private void setupObservations(RiskItem aRisk) {
        // Risks that are not both ChangeObservable and ActivityHolder are not observed at all, and
        // no warning is logged.
        if (aRisk instanceof ChangeObservable && aRisk instanceof ActivityHolder) {
           ((ChangeObservable)aRisk).addObserver(this, "activities");
           Collection theActivities = ((ActivityHolder)aRisk).getActivities();
           Iterator theIt = theActivities.iterator();
           while (theIt.hasNext()) {
               Object theActivity = theIt.next();
               // Each existing activity is observed under the category from getRiskItemStateName,
               // the same category later add events register and remove events unregister.
               if (theActivity instanceof ChangeObservable) {
                   ((ChangeObservable)theActivity).addObserver(this, getRiskItemStateName((ChangeObservable)theActivity));
               }
           }
               
        }
        
    }
    /**
     * Dispatches on the observable. Activity events handle "set" (closing) and "delete". Risk-item
     * events handle "add", "delete" and "remove" in the "activities" category. Any event arriving
     * while the process state is not 0 only unregisters this observer for that category.
     */
    @Override
    public void notifyFromChangeObservable(ChangeObservable anObservable, String aChangeCategory, String aChangeType, Object aValue) {

        WorkflowProcess theProcess = EWEDriver.getProcessContext().getWorkflowProcess(KBUtils.getWrappedObjectName(this));
        // 0: process is running
        if (theProcess.getState() != 0) {
            // Only the category of this event is unregistered; other registrations stay until they
            // fire in turn.
            anObservable.removeObserver(this, aChangeCategory);
            return;
        }

        if (anObservable instanceof Activity) {
            if ("set".equals(aChangeType)) {
                if (aValue != null) {
                    // A set value may be a single object or a collection, and both are iterated
                    // the same way. Example: setting the state to a wrapper whose name equals
                    // getStateClosed() records the activity once and triggers the watch.
                    Iterator theIt = (aValue instanceof Collection ? (Collection) aValue : Collections.singleton(aValue)).iterator();
                    while (theIt.hasNext()) {
                        Object theElement = theIt.next();
                        // The observable is cast to AbstractRiskItem to obtain its closed-state
                        // name, and only Wrapper elements are compared by name.
                        if (theElement instanceof Wrapper && ((AbstractRiskItem) anObservable).getStateClosed().equals(((Wrapper) theElement).getName())) {
                            // if the value has changed to state_closed, add it to the changed activities
                            // but not if the activity is added or changed before
                            Collection theChangedActivities = (Collection) getValue(ATTRIBUTE_NAME_CHANGED_ACTIVITES);
                            Collection theAddedActivities = (Collection) getValue(ATTRIBUTE_NAME_ADDED_ACTIVITES);
                            // Skipping activities already listed as changed or added keeps each
                            // activity listed once and avoids a second trigger for the same
                            // closure.
                            if (!theChangedActivities.contains(anObservable) && !theAddedActivities.contains(anObservable)) {
                                AttributeOperations.addValue(this, ATTRIBUTE_NAME_CHANGED_ACTIVITES, anObservable);
                                triggerWatch();
                            }
                        }
                    }
                }
            }
            else if ("delete".equals(aChangeType)) {
                Collection theDeletedActivities = (Collection) getValue(ATTRIBUTE_NAME_DELETED_ACTIVITES);
                // The value is cast to ObjectDeletedChangeObservable, and its "name" entry is what
                // gets stored.
                String theActivityName = (String) ((ObjectDeletedChangeObservable)aValue).get("name");
                // add name of deleted activity to deleted activities list,
                // if it is not already stored there.
                if (!theDeletedActivities.contains(theActivityName)) {
                    AttributeOperations.addValue(this, ATTRIBUTE_NAME_DELETED_ACTIVITES, theActivityName);
                    triggerWatch();
                }
            }
            // Activity events end here, so they are never handled again as risk-item events.
            return;
        }
        // Events from observables that are neither Activity nor RiskItem are ignored.
        if (!(anObservable instanceof RiskItem)) {
            return;
        }
        if ("activities".equals(aChangeCategory)) {
            if ("add".equals(aChangeType)) {
                Collection theAddedActivities = (Collection) getValue(ATTRIBUTE_NAME_ADDED_ACTIVITES);
                Collection theRemovedActivities = (Collection) getValue(ATTRIBUTE_NAME_REMOVED_ACTIVITES);
                // Re-adding a removed activity takes it off the removed list and its name off the
                // deleted names; it is added and observed on its state only once, but the watch
                // triggers every time.
                if (theRemovedActivities.contains(aValue)) {
                    AttributeUtil.removeValue(this, ATTRIBUTE_NAME_REMOVED_ACTIVITES, aValue);
                    AttributeUtil.removeValue(this, ATTRIBUTE_NAME_DELETED_ACTIVITES, ((RiskItem) aValue).getName());
                }
                if (!theAddedActivities.contains(aValue)) {
                    AttributeOperations.addValue(this, ATTRIBUTE_NAME_ADDED_ACTIVITES, aValue);
                    if (aValue instanceof ChangeObservable) {
                        ((ChangeObservable)aValue).addObserver(this, getRiskItemStateName((ChangeObservable)aValue));
                    }
                }
                triggerWatch();
            }
            else if ("delete".equals(aChangeType)) {
                // Der Workflow wird gestoppt, wenn kein risk item mehr da ist
                // oder aValue das beobachtete risk item selbst ist.
                Object theRiskItem = getRiskItem();
                // A missing risk attribute, or deletion of the watched risk itself, stops the
                // process; any other delete in this category changes nothing.
                if (theRiskItem == null || ((aValue != null) && aValue.equals(theRiskItem))) {
                    theProcess.stop();
                }
            }
            else if ("remove".equals(aChangeType)) {
                if (aValue != null && aValue.equals(getRiskItem())) {
                    // the observed risk item itself is removed. Just stop.
                    theProcess.stop();
                }
                else {
                    Collection theChangedActivities = (Collection) getValue(ATTRIBUTE_NAME_CHANGED_ACTIVITES);
                    Collection theRemovedActivities = (Collection) getValue(ATTRIBUTE_NAME_REMOVED_ACTIVITES);
                    Collection theAddedActivities = (Collection) getValue(ATTRIBUTE_NAME_ADDED_ACTIVITES);
                    // A removed activity leaves the added and changed lists, so a later report
                    // shows it only as removed.
                    if (theAddedActivities.contains(aValue)) {
                        AttributeUtil.removeValue(this, ATTRIBUTE_NAME_ADDED_ACTIVITES, aValue);
                    }
                    if (theChangedActivities.contains(aValue)) {
                        AttributeUtil.removeValue(this, ATTRIBUTE_NAME_CHANGED_ACTIVITES, aValue);
                    }
                    // The first removal records the object and its name and stops observing its
                    // state; repeated removals only trigger the watch again. Example: removing A
                    // and then re-adding A clears A and its name from removed and deleted and
                    // lists A as added.
                    if (!theRemovedActivities.contains(aValue)) {
                        AttributeOperations.addValue(this, ATTRIBUTE_NAME_REMOVED_ACTIVITES, aValue);
                        AttributeOperations.addValue(this, ATTRIBUTE_NAME_DELETED_ACTIVITES, ((RiskItem)aValue).getName());
                        if (aValue instanceof ChangeObservable) {
                            ((ChangeObservable)aValue).removeObserver(this, getRiskItemStateName((ChangeObservable)aValue));
                        }
                    }
                    triggerWatch();
                }
            }
        }
    }

    /**
     * Returns the state name for the given risk item
     * 
     * Subclasses can refine this method to return another state attribute name.
     */
    protected String getRiskItemStateName(ChangeObservable anObservable) {
        // The same category is used when registering and when unregistering, so an override must
        // return the same value for a given activity each time.
        return "state";
    }

    /**
     * Falls watch eingeschaltet ist entsprechende informieren.
     */
    private synchronized void triggerWatch() {
        
        // A missing flag counts as false.
        Boolean doWatch = (Boolean) getValue(ATTRIBUTE_NAME_WATCH);
        if (doWatch != null && doWatch.booleanValue()) {
            // The flag is cleared before committing, and the method is synchronized, so concurrent
            // notifications cannot both see true, and a re-entrant notification during a commit
            // finds it already false.
            setValue(ATTRIBUTE_NAME_WATCH, Boolean.FALSE);
            
            // Nun muessen alle dieses WF betreffenden aktiven workflowentries aktiviert werden.
            
            WorkflowProcess theProcess = EWEDriver.getProcessContext().getWorkflowProcess(KBUtils.getWrappedObjectName(this));
            Collection theAgenda = theProcess.getAgenda();
            // Running activities are collected first and committed afterwards, so the agenda is
            // not being iterated while entries are committed.
            Collection theActives = new ArrayList();
            Iterator theIt = theAgenda.iterator();
            while (theIt.hasNext()) {
                WorkflowProcessActivity theActivity = (WorkflowProcessActivity) theIt.next();
                if (theActivity.isRunning()) {
                    theActives.add(theActivity);
                }
            }
            EWEDriver theDriver = EWEDriver.getInstance();
            theIt = theActives.iterator();
            while (theIt.hasNext()) {
                WorkflowProcessActivity theActivity = (WorkflowProcessActivity) theIt.next();
                theDriver.commitWorklistEntry(theActivity);
            }
        }
    }

    /**
     * Stores the risk and registers observers; a null risk only clears the attribute and leaves
     * earlier registrations in place.
     */
    public void setRiskItem(RiskItem aRisk) {
        setValue(ATTRIBUTE_NAME_RISK, aRisk);
        if (aRisk != null) {
            setupObservations(aRisk);
        }
    }
    
    public RiskItem getRiskItem(){
        return (RiskItem) getValue(ATTRIBUTE_NAME_RISK);
    }

    @Override
	public Wrapper getTopic() {
		// The workflow's topic is the watched risk item, or null if none is set.
		return getRiskItem();
	}
    
    @Override
    public void setWatch() {
        // Arms the next triggerWatch; ActivateWatchPerformer calls this from the workflow.
        setValue(ATTRIBUTE_NAME_WATCH, Boolean.TRUE);
    }


    @Override
    public void resetWatch() {
        // Replaces all four lists with empty lists; the watch flag is left as it is.
        setValue(ATTRIBUTE_NAME_ADDED_ACTIVITES, Collections.EMPTY_LIST);
        setValue(ATTRIBUTE_NAME_REMOVED_ACTIVITES, Collections.EMPTY_LIST);
        setValue(ATTRIBUTE_NAME_DELETED_ACTIVITES, Collections.EMPTY_LIST);
        setValue(ATTRIBUTE_NAME_CHANGED_ACTIVITES, Collections.EMPTY_LIST);
        
    }
    
    public Collection getAddedActivities(){
        return (Collection) getValue(ATTRIBUTE_NAME_ADDED_ACTIVITES);
    }

    public Collection getRemovedActivities(){
        return (Collection)getValue(ATTRIBUTE_NAME_REMOVED_ACTIVITES);
    }

    /**
     * Get the names of the deleted activities, without the names of the activities
     * that are in the removed activities.
     *     
     */
    public Collection getDeletedActivities() {

        // Example: deleted names {A, B} and removed items [A] give {B}. The result is a new
        // HashSet, so duplicates vanish, order is lost, and changing it does not affect the stored
        // attribute.
        Collection theRemovedItems = (Collection) getValue(ATTRIBUTE_NAME_REMOVED_ACTIVITES);
        Collection theDeletedItems = (Collection) getValue(ATTRIBUTE_NAME_DELETED_ACTIVITES);

        // Remove the names of removed items from the deleted names. Then the remainder are the deleted keys.
        Collection theResult = new HashSet(theDeletedItems);
        Iterator theIt = theRemovedItems.iterator();
        while (theIt.hasNext()) {
            RiskItem theItem = (RiskItem) theIt.next();
            theResult.remove(theItem.getName());
        }
        return theResult;

    }

    public Collection getChangedActivities(){
        return (Collection)getValue(ATTRIBUTE_NAME_CHANGED_ACTIVITES);
    }

	
	@Override
	public StructuredElement getRelatedStructuredElement() {
		// Follows risk to version holder to responsible manager; returns null if any link is
		// missing or the manager is not a StructuredElement.
		RiskItem theRisk =  getRiskItem();
		if (theRisk == null) {
			return null;
		}
		RiskItemVersionHolder theRIVH = theRisk.getRiskItemVersionHolder();
		
		RiskItemVersionManager theRIVM = null;
		
		if (theRIVH != null) {
			theRIVM = theRIVH.getResponsibleManager();
		}
		if (theRIVM instanceof StructuredElement) {
			return (StructuredElement) theRIVM;
		}
		else {
			return null;
		}
	}

	/**
     * Look for the associated RiskActivityMonitorWorkflowInstance.
     */
	public static final RiskActivityMonitorWorkflowInstance getFromList(Collection somePosibleProcesses, Object aRiskItem) {
		// Returns the first monitor in the collection whose risk equals aRiskItem, skipping
		// entries that are not monitors and monitors without a risk. Every element must be a
		// ChangeObserver, or the cast throws.
		Iterator theIt = somePosibleProcesses.iterator();
		while (theIt.hasNext()) {
			ChangeObserver theObserver = (ChangeObserver) theIt.next();
			if (!(theObserver instanceof RiskActivityMonitorWorkflowInstance)) {
				continue;
			}
			RiskItem theRI = ((RiskActivityMonitorWorkflowInstance) theObserver).getRiskItem();
			if (theRI == null) {
				continue;
			}
			if (aRiskItem.equals(theRI)) {
				return (RiskActivityMonitorWorkflowInstance) theObserver;
			}
		}
		
		return null;
	}
}
