package com.cyrarix.risk.base.activities;

import com.cyrarix.risk.base.RiskItemHolder;

import java.util.Collection;

/**
 * A holder of activities.
 */
public interface ActivityHolder extends RiskItemHolder {

	/**
	 * The activities this holder holds directly.
	 */
	Collection<? extends Activity> getActivities();

	/**
	 * Adds the given activity; false if it is held already.
	 */
	boolean addActivity(Activity aActivity);
}
