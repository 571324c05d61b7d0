package com.cyrarix.risk.base.observer;

/**
 * An object that tells {@link ChangeObserver}s about its changes, per change category.
 */
public interface ChangeObservable {

	/**
	 * Registers the observer for changes of the given category.
	 */
	void addObserver(ChangeObserver anObserver, String aChangeCategory);

	/**
	 * Unregisters the observer from changes of the given category.
	 */
	void removeObserver(ChangeObserver anObserver, String aChangeCategory);
}
