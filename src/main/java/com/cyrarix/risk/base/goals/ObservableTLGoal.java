package com.cyrarix.risk.base.goals;

import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.mail.base.MailFolder;
import com.cyrarix.mail.base.MailFolderAware;
import com.cyrarix.mail.base.MailUtils;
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
 * TLGoal supporting notification for changes.
 * 
 */
public class ObservableTLGoal extends TLGoal implements ChangeObservable, RiskActivityMonitorWorkflowInstanceAware, MailFolderAware {

	// Constants
	public static final String ATTRIBUTE_ACTIVITIES        = "activities";
	
	// Attributes
	
	
	/** The delegate handling the ChangeObservable functionality. **/
	private ObservableDelegate observableDelegate = new ObservableDelegate(this);
	
	// Constructor
	
	/**
	 * @see com.cyrarix.risk.base.goals.TLGoal#TLGoal(KnowledgeObject)
	 */
	public ObservableTLGoal(KnowledgeObject ko) {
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
	 * @see com.cyrarix.risk.base.goals.TLGoal#addActivity(com.cyrarix.risk.base.activities.Activity)
	 */
	@Override
    public boolean addActivity(Activity anActivity) {
		boolean theResult = super.addActivity(anActivity);
		if (theResult) {
			// "add" is sent only when the superclass reports that the activity was actually added;
			// a rejected add notifies no one.
			observableDelegate.notityObservers(this, ATTRIBUTE_ACTIVITIES, "add", anActivity);
		}
		
		return theResult;
	}
	/**
	 * @see com.cyrarix.risk.base.goals.TLGoal#createActivity(java.util.Date, java.lang.String)
	 */
	@Override
    public Activity createActivity(Date aDate, String aName) {
		Activity theActivity = super.createActivity(aDate, aName);
		
		if (theActivity != null) {
			// A null result means nothing was created, so no "add" is sent.
			observableDelegate.notityObservers(this, ATTRIBUTE_ACTIVITIES, "add", theActivity);
		}
		
		return theActivity;
	}
	
    /**
     * @see com.cyrarix.risk.base.goals.TLGoal#removeRiskItem(com.cyrarix.risk.base.RiskItem)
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
			// Only a false result for an Activity argument triggers "remove"; a true result or a
			// non-activity item notifies no one.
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
		// The registered "activities" observers are the input for the monitoring process; with
		// none registered there is no process and null is returned.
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
			// For goals, deletion is sent to "activities" observers, not to "state" observers as
			// for activities.
			observableDelegate.notityObservers(this, ATTRIBUTE_ACTIVITIES, "delete", aDeleteInfo);
		}
		return aDeleted;
	}
	

	/**
	 * @see com.cyrarix.risk.base.goals.TLGoal#deleteKnowledgeObject()
	 */
	@Override
    public boolean deleteKnowledgeObject() {
		// Snapshot taken before the superclass deletes the object, so the name and table are those
		// of the goal before removal.
		Object theDeleteInfo = generateDeleteInfo();
		return handleDeleteInfo(theDeleteInfo, super.deleteKnowledgeObject());
	}
	
	/**
	 * @see com.cyrarix.mail.base.MailFolderAware#getMailFolder()
	 */
	public MailFolder getMailFolder() {
		// Lookup is left to MailUtils, keyed by this goal.
		return MailUtils.getMailFolder(this);
	}

	/**
	 * @see com.cyrarix.mail.base.MailFolderAware#getMailFolderName()
	 */
	public String getMailFolderName() {
		// The folder name is the goal's name, so renaming the goal changes the name reported here.
		return getName();
	}
	
}
