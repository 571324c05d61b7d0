package com.cyrarix.risk.base.observer;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Delegate for handling notification to observers.
 * 
 */
public class ObservableDelegate {
	
	// Static attributes
	private static Set<ChangeObservable>                activeObservables = Collections.synchronizedSet(new HashSet<ChangeObservable>());
	
	
	// Attribute
	/** Map that holds the observers of this item per change category. **/
	private Map<String, Set<ChangeObserver>> observers;
	/**
	 * The observable that is handled by this ObservableDelegate.
	 **/
	private ChangeObservable                 observable;
	
	// Constructor
	public ObservableDelegate (ChangeObservable anObservable) {
		this.observable = anObservable;
	}
	
	// Implementation of ChangeObservable
	/**
	 * Add a change observer for changes in aChangeCategory to this object.
	 * 
	 * 
	 * @param anObserver
	 *            The observer to be notified
	 * @param aChangeCategory
	 *            The change category for which the change observer should be
	 *            used.
	 * 
	 */
	public synchronized void addObserver(ChangeObserver anObserver, String aChangeCategory) {
		Collection<ChangeObserver> theObservers = getObservers(aChangeCategory, true);
		
		// Observers are kept in a set, so registering the same observer twice for one category
		// keeps one entry and notifies it once.
		theObservers.add(anObserver);
		
		// Adds the observable to a set shared by all delegates; it stays there until some
		// category's observer set becomes empty on removal.
		activeObservables.add(observable);
	}
	
	/**
	 * Remove a change observer for changes in aChangeCategory to this object.
	 * 
	 * @param anObserver
	 *            The observer to be removed.
	 * @param aChangeCategory
	 *            The change category for which the change observer should be removed.
	 * 
	 */
	public synchronized void removeObserver(ChangeObserver anObserver, String aChangeCategory) {
		// Passing false avoids creating storage just to remove; an unknown category is ignored.
		Collection<ChangeObserver> theObservers = getObservers(aChangeCategory, false);
		
		if (theObservers != null) {
			theObservers.remove(anObserver);
			if (theObservers.isEmpty()) {
				activeObservables.remove(observable);
			}
		}
	}
	
	// Helper methods	
	
	/**
	 * Returns the observers registered for the given change category, creating the
	 * storage if requested; may return <code>null</code> if <code>create</code> is false.
	 */
	private Collection<ChangeObserver> getObservers(String aChangeCategory, boolean create){
		Set<ChangeObserver> theResult = null;
		
		// The map is created lazily, so an object that never gets an observer carries no map.
		if (observers == null && create) {
			observers = new HashMap<String, Set<ChangeObserver>>();
		}
		if (observers != null) {
			theResult = observers.get(aChangeCategory);
			// With create false, a missing category yields null rather than an empty set; callers
			// must check.
			if (theResult == null && create) {
				theResult = new CopyOnWriteArraySet<ChangeObserver>();
				observers.put(aChangeCategory, theResult);
			}
		}
		return theResult;
	}	
	

	public void notityObservers (ChangeObservable anObservable, String aChangeCategory, String aChangeType, Object aValue) {
		Collection<ChangeObserver> theObservers = getObservers(aChangeCategory, false);

		// Only notify, if there are any observers for this change category.
		if (theObservers != null) {
			// Observers are called in the order they registered. The iterator is a snapshot, so an
			// observer registering or unregistering meanwhile does not disturb the loop.
			Iterator theIt = theObservers.iterator();
			while (theIt.hasNext()) {
				ChangeObserver theObserver = (ChangeObserver) theIt.next();
				theObserver.notifyFromChangeObservable(anObservable, aChangeCategory, aChangeType, aValue);
			}	
		}
	}
	
	/**
	 * Returns a collection containing all {@link ChangeObserver}s for the given change category.
	 * 
	 * @param aChangeCategory
	 *            The change category.
	 * 
	 * @return The registered {@link ChangeObserver}s for the used change category.
	 */
	public Collection<ChangeObserver> getObervers(String aChangeCategory) {
		// Callers always get a non-null, read-only result; an unknown category yields an empty
		// list.
		Collection<ChangeObserver> theObservers = getObservers(aChangeCategory, false);
		if (theObservers == null) {
			return Collections.emptyList();
		}
		// A view, not a copy: it reflects observers added or removed later.
		return Collections.unmodifiableCollection(theObservers);
	}

}
