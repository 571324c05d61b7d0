package com.cyrarix.risk.base.observer;

/**
 * Hears of the changes of {@link ChangeObservable}s.
 */
public interface ChangeObserver {

	/**
	 * Called for a change of the given category and type ("add", "remove", "set", "delete") with
	 * the value concerned.
	 */
	void notifyFromChangeObservable(ChangeObservable anObservable, String aChangeCategory, String aChangeType, Object aValue);
}
