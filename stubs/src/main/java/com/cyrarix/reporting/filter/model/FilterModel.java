/*
 * Stand-in for the absent host framework: a model of a filter screen that tells listeners of its changes.
 */
package com.cyrarix.reporting.filter.model;

import java.lang.reflect.Method;

import com.cyrarix.basic.config.ConfigProxy;
import com.cyrarix.basic.config.ConfigurationException;

public interface FilterModel {

	/**
	 * Writes a value the user chose on a filter screen into the filter model, through its setter of
	 * that name: a list of texts separated by commas, a yes/no as true or false, an object by its
	 * class name.
	 */
	default void setValue(String name, String text) {
		for (Method setter : getClass().getMethods()) {
			if (setter.getName().equalsIgnoreCase("set" + name) && setter.getParameterCount() == 1) {
				Class<?> type = setter.getParameterTypes()[0];
				try {
					setter.invoke(this, type == String[].class ? text.split("\\s*,\\s*")
						: type == String.class ? text : type == boolean.class ? Boolean.valueOf(text) : ConfigProxy.instanceOf(text));
				} catch (ReflectiveOperationException | ConfigurationException ex) {
					throw new IllegalArgumentException("Cannot set " + name + " to " + text, ex);
				}
				return;
			}
		}
		throw new IllegalArgumentException("The filter has no value " + name);
	}
}
