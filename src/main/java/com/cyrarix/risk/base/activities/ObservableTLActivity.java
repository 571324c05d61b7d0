package com.cyrarix.risk.base.activities;

import com.cyrarix.element.meta.ChangeAware;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.risk.base.observer.ChangeObservable;
import com.cyrarix.risk.base.observer.ChangeObserver;
import com.cyrarix.risk.base.observer.ObjectDeletedChangeObservable;
import com.cyrarix.risk.base.observer.ObservableDelegate;

import java.util.HashMap;
import java.util.Map;

/**
 * Observable {@link TLActivity} implementing {@link ChangeObservable}
 * and {@link ChangeAware}.
 * 
 */
public class ObservableTLActivity extends TLActivity implements ChangeAware, ChangeObservable {

	// Attributes
	
	/** The delegate handling the ChangeObservable functionality. **/
	private ObservableDelegate observableDelegate = new ObservableDelegate(this);

	// Constructors
	
	/**
	 * @see com.cyrarix.risk.base.activities.TLActivity#TLActivity(KnowledgeObject)
	 */
	public ObservableTLActivity(KnowledgeObject ko) {
		super(ko);
	}
	
	// Implementation of ChangeObservable
	/**
	 * @see com.cyrarix.risk.base.observer.ChangeObservable#addObserver(com.cyrarix.risk.base.observer.ChangeObserver, java.lang.String)
	 */
	public synchronized void addObserver(ChangeObserver anObserver, String aChangeCategory) {
		// Locks this object around the delegate call, in addition to the delegate's own lock.
		observableDelegate.addObserver(anObserver, aChangeCategory);
	}
	
	/**
	 * @see com.cyrarix.risk.base.observer.ChangeObservable#removeObserver(com.cyrarix.risk.base.observer.ChangeObserver, java.lang.String)
	 */
	public synchronized void removeObserver(ChangeObserver anObserver, String aChangeCategory) {
		observableDelegate.removeObserver(anObserver, aChangeCategory);
	}
	
	// Implementation of ChangeAware
	public void notifyPreChange(String anAttributeName, Object aNewValue) {
		// Notify Observers that the state changes.
		if ("state".equals(anAttributeName)) {
			// Only the "state" attribute is reported, and before the change is applied, so
			// observers receive the pending new value rather than reading it from this object.
			observableDelegate.notityObservers(this, "state", "set", aNewValue);
		}
	}
	
	
	// Helper

	/**
	 * Generate the <code>Object</code> to use when calling the observer in
	 * #deleteKnowledgeObject.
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
			// Deletion is announced to "state" observers with change type "delete"; when the
			// superclass reports no deletion, no one is notified.
			observableDelegate.notityObservers(this, "state", "delete", aDeleteInfo);
		}
		return aDeleted;
	}
	
	/**
	 * @see com.cyrarix.risk.base.activities.TLActivity#deleteKnowledgeObject()
	 */
	@Override
    public boolean deleteKnowledgeObject() {
		// The snapshot is taken before the superclass deletes the object, so observers get the
		// name and table of the object as it was.
		Object theDeleteInfo = generateDeleteInfo();
		return handleDeleteInfo(theDeleteInfo, super.deleteKnowledgeObject());
	}
}
