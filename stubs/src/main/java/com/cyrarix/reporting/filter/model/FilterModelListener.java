/*
 * Stand-in for the absent host framework: listens to the changes of a filter model.
 */
package com.cyrarix.reporting.filter.model;

public interface FilterModelListener {

	void handleModelEvent(FilterModelEvent event);
}
