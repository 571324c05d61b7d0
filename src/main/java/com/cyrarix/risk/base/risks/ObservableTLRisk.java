package com.cyrarix.risk.base.risks;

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
 * {@link TLRisk} with {@link ChangeObservable} support.
 */
public class ObservableTLRisk extends TLRisk

	implements ChangeObservable, RiskActivityMonitorWorkflowInstanceAware {

	/**The Attribute for the Activities.*/
	public static final String ATTRIBUTE_ACTIVITIES = "activities";
	
	/**
	 * The internal delegate for the change Observable implementation. 
	 */
	private ObservableDelegate observableDelegate = new ObservableDelegate(this);

	/** 
	 * Create a new ObservableTLRisk from a KnowledgeObject
	 */
	public ObservableTLRisk(KnowledgeObject ko) {
		super(ko);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void addObserver(ChangeObserver anObserver,
			String aChangeCategory) {
		// Observer registration and removal share this object's monitor, so they never run
		// concurrently on the same risk.
		this.observableDelegate.addObserver(anObserver, aChangeCategory);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void removeObserver(ChangeObserver anObserver,
			String aChangeCategory) {
		this.observableDelegate.removeObserver(anObserver, aChangeCategory);
	}

	/**
	 * @see com.cyrarix.risk.base.risks.TLRisk#addActivity(com.cyrarix.risk.base.activities.Activity)
	 */
	@Override
	public boolean addActivity(Activity anActivity) {
		boolean theResult = super.addActivity(anActivity);
		// Observers hear of the activity only when the super call reports it was actually added.
		if(theResult){
			this.observableDelegate.notityObservers(this,
                    ATTRIBUTE_ACTIVITIES, "add", anActivity); 
		}
		return theResult; 
	}
	
	/**
	 * @see com.cyrarix.risk.base.risks.TLRisk#createActivity(java.util.Date, java.lang.String)
	 */
	@Override
	public Activity createActivity(Date aDate, String aName) {
		Activity theActivity = super.createActivity(aDate, aName);
		// A null result means no activity was created, so there is nothing to announce.
		if(theActivity != null){
			this.observableDelegate.notityObservers(this,
                    ATTRIBUTE_ACTIVITIES, "add", theActivity); 
		}
		return theActivity; 
	}

	
	/**
	 * @see com.cyrarix.risk.base.risks.TLRisk#removeRiskItem(com.cyrarix.risk.base.RiskItem)
	 */
	@Override
	public boolean removeRiskItem(RiskItem anItem)throws IllegalArgumentException, TopLogicException {
		boolean theResult = super.removeRiskItem(anItem);
		if(theResult == false && anItem instanceof Activity){
			this.observableDelegate.notityObservers(this,
                    ATTRIBUTE_ACTIVITIES, "remove", anItem); 
		}
		return theResult;
	}
	
	/**
	 * @see com.cyrarix.risk.workflow.riskWorkflow.RiskActivityMonitorWorkflowInstanceAware#getActivityWatchProcess()
	 */
	@Override
	public RiskActivityMonitorWorkflowInstance getActivityWatchProcess() {
		Collection theObservers = this.
		    observableDelegate.getObervers(ATTRIBUTE_ACTIVITIES);
		// Without observers of the activities attribute, this returns null rather than calling
		// getFromList.
		if(theObservers.isEmpty()){
			return null;
		}else{
			return RiskActivityMonitorWorkflowInstance.getFromList(theObservers, this);
		}
	}

	/**
	 * Generate a ObjectDeletedChangeObservable containing infos about this instance.
	 * 
	 *  @return the generated ObjectDeletedChangeObservable
	 */
	private Object generateDeleteInfo(){
		// The name and table are copied into a plain map so observers can still identify the risk
		// after it is deleted.
		Map<String, Object> theData = new HashMap<String, Object>();
		theData.put("name",this.getName());
		theData.put("metaObject", this.tTable());		
		return new ObjectDeletedChangeObservable(theData);
	}
	
	/**
	 * Informs Observers that this object has been deleted.
	 * 
	 * @param aDeleteInfo infos about the deleted element
	 * @param aDeleted signals if the elements has been succesfully deleted
	 * @return the same value as aDeleted
	 */
	private boolean handleDeleteInfo(Object aDeleteInfo, boolean aDeleted){
		// The "delete" event fires only when the deletion succeeded; a failed deletion stays
		// silent.
		if(aDeleted){
			this.observableDelegate.notityObservers(this,
		            ATTRIBUTE_ACTIVITIES, "delete", aDeleteInfo);
		}
		return aDeleted;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean deleteKnowledgeObject() {
		// The delete info is built before the super call, so name and table are read while the
		// object still exists.
		Object theDeleteInfo = this.generateDeleteInfo();
		return this.handleDeleteInfo(theDeleteInfo,
			super.deleteKnowledgeObject());
	}

}
