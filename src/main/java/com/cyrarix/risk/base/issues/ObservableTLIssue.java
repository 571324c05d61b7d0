package com.cyrarix.risk.base.issues;

import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.activities.Activity;
import com.cyrarix.risk.base.observer.ChangeObservable;
import com.cyrarix.risk.base.observer.ChangeObserver;
import com.cyrarix.risk.base.observer.ObjectDeletedChangeObservable;
import com.cyrarix.risk.base.observer.ObservableDelegate;
import com.cyrarix.risk.workflow.riskWorkflow.RiskActivityMonitorWorkflowInstance;
import com.cyrarix.risk.workflow.riskWorkflow.RiskActivityMonitorWorkflowInstanceAware;
import com.cyrarix.util.error.TopLogicException;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * TLIssue supporting notification to Observers.
 * 
 */
public class ObservableTLIssue extends TLIssue implements ChangeObservable,
		RiskActivityMonitorWorkflowInstanceAware {

	// Constants
	public static final String ATTRIBUTE_ACTIVITIES        = "activities";
	
	// Attributes
	
	/** The delegate handling the ChangeObservable functionality. **/
	private ObservableDelegate observableDelegate = new ObservableDelegate(this);
	
	// Constructor
	
	/**
	 * @see com.cyrarix.risk.base.issues.TLIssue#TLIssue(KnowledgeObject)
	 */
	public ObservableTLIssue(KnowledgeObject ko) {
		super(ko);
	}
	
	// Implementation of ChangeObservable
	/**
	 * @see com.cyrarix.risk.base.observer.ChangeObservable#addObserver(com.cyrarix.risk.base.observer.ChangeObserver, java.lang.String)
	 */
	public synchronized void addObserver(ChangeObserver anObserver, String aChangeCategory) {
		observableDelegate.addObserver(anObserver, aChangeCategory);
	}
	
	/**
	 * @see com.cyrarix.risk.base.observer.ChangeObservable#removeObserver(com.cyrarix.risk.base.observer.ChangeObserver, java.lang.String)
	 */
	public synchronized void removeObserver(ChangeObserver anObserver, String aChangeCategory) {
		observableDelegate.removeObserver(anObserver, aChangeCategory);
	}
	
	
	// Implementation of RiskItem
	/**
	 * @see com.cyrarix.risk.base.issues.TLIssue#addActivity(com.cyrarix.risk.base.activities.Activity)
	 */
	@Override
    public boolean addActivity(Activity anActivity) {
		boolean theResult = super.addActivity(anActivity);
		if (theResult) {
			// Observers hear "add" only after the superclass has accepted the activity; a false
			// result sends nothing.
			observableDelegate.notityObservers(this, ATTRIBUTE_ACTIVITIES, "add", anActivity);
		}
		
		return theResult;
	}
	/**
	 * @see com.cyrarix.risk.base.issues.TLIssue#createActivity(java.util.Date, java.lang.String)
	 */
	@Override
    public Activity createActivity(Date aDate, String aName) {
		Activity theActivity = super.createActivity(aDate, aName);
		
		if (theActivity != null) {
			// No notification when the superclass returns null, since no activity was created.
			observableDelegate.notityObservers(this, ATTRIBUTE_ACTIVITIES, "add", theActivity);
		}
		
		return theActivity;
	}
	
    /**
     * @see com.cyrarix.risk.base.issues.TLIssue#removeRiskItem(com.cyrarix.risk.base.RiskItem)
     */
    @Override
    public boolean removeRiskItem(RiskItem anItem) throws IllegalArgumentException, TopLogicException {
		// Remove the riskitem.
		boolean theResult = super.removeRiskItem(anItem);
		
		// And notify the observers, if the removed riskitem was a 
		// activity or a group containing an activity.
		// This is true, if theResult == false because removing an
		// activity from a group does not work.
		
		if (!theResult &&  anItem instanceof Activity) {
			// "remove" is sent only for an Activity argument when the superclass returns false;
			// other items and true results stay silent.
			observableDelegate.notityObservers(this, ATTRIBUTE_ACTIVITIES, "remove", anItem);
		}
		
		return theResult;
	}
	
    // Implementation of RiskActivityMonitorWorkflowInstanceAware
    /**
     * @see com.cyrarix.risk.workflow.riskWorkflow.RiskActivityMonitorWorkflowInstanceAware#getActivityWatchProcess()
     */
    @Override
	public RiskActivityMonitorWorkflowInstance getActivityWatchProcess() {
		// The monitoring process is derived from the "activities" observers; an empty set yields
		// null instead of a process.
		Collection theObservers = observableDelegate.getObervers(ATTRIBUTE_ACTIVITIES);
		if (theObservers.isEmpty()) {
			return null;
		}
		return RiskActivityMonitorWorkflowInstance.getFromList(theObservers, this);
	}
	
    
    // Helper
    /**
     * Generate the <code>Object</code> to use when calling the observer in #deleteKnowledgeObject.
     * 
     * @return Generated <code>Object</code>.
     */
    private Object generateDeleteInfo() {
    	Map<String, Object> theData = new HashMap<String, Object>();
		theData.put("name", getName());
		theData.put("metaObject", tTable());
		
		return new ObjectDeletedChangeObservable(theData);
	}

	/**
	 * Method for implementing the notification logic depending on the return being
	 * <code>true</code> or <code>false</code>.
	 * 
	 * @param aDeleteInfo
	 *            Information for the observers.
	 * @param aDeleted
	 *            Flag that decides, whether the observers should be notified.
	 * 
	 * @return Given Flag.
	 */
	private boolean handleDeleteInfo(Object aDeleteInfo, boolean aDeleted) {
		if(aDeleted) {
			// Deletion goes to "activities" observers with change type "delete" and the snapshot
			// as value; a failed deletion notifies no one.
			observableDelegate.notityObservers(this, ATTRIBUTE_ACTIVITIES, "delete", aDeleteInfo);
		}
		return aDeleted;
	}
	

	/**
	 * @see com.cyrarix.risk.base.issues.TLIssue#deleteKnowledgeObject()
	 */
	@Override
    public boolean deleteKnowledgeObject() {
		// Name and table are captured before the superclass deletion, so observers see the issue's
		// values from before removal.
		Object theDeleteInfo = generateDeleteInfo();
		return handleDeleteInfo(theDeleteInfo, super.deleteKnowledgeObject());
	}
	
}
