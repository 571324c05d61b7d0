/*
 * Stand-in for the absent host framework: a filter a user can pick on a table column. Its label
 * is the one of its settings; it has no control and counts nothing.
 */
package com.cyrarix.layout.table.filter;

import java.util.ArrayList;
import java.util.List;

import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.form.model.FormGroup;

public interface ConfiguredFilter {

	boolean accept(Object cellValue);

	default String getLabel(DisplayContext context) {
		return getFilterConfiguration().getLabel();
	}

	default List<Class<?>> getSupportedObjectTypes() {
		return new ArrayList<>(List.of(Object.class));
	}

	default FilterConfiguration getFilterConfiguration() {
		return null;
	}

	default void setFilterConfiguration(FilterConfiguration config) {
		// Settings are fixed.
	}

	default void clearFilterConfiguration() {
		// Settings are fixed.
	}

	default FilterViewControl<?> getDisplayControl(DisplayContext context, FormGroup group, int filterControlId) {
		return null;
	}

	default boolean isActive() {
		return true;
	}

	default boolean isVisible() {
		return true;
	}

	default void startFilterRevalidation(boolean countableRevalidation) {
		// Nothing is counted.
	}

	default void stopFilterRevalidation() {
		// Nothing is counted.
	}

	default void count(Object value) {
		// Nothing is counted.
	}
}
