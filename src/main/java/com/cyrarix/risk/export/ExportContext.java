package com.cyrarix.risk.export;

import java.util.HashMap;
import java.util.Map;

/**
 * The input of an {@link Exporter}: the model of the exported screen and named properties the
 * screen hands to its exporter.
 */
public class ExportContext {

	private final Map<String, Object> properties = new HashMap<>();

	private Object model;

	/**
	 * Sets the model of the exported screen.
	 */
	public void setModel(Object aModel) {
		this.model = aModel;
	}

	/**
	 * Sets the property of the given name.
	 */
	public void put(String aName, Object aValue) {
		this.properties.put(aName, aValue);
	}

	/**
	 * The property of the given name, <code>null</code> if it is not set.
	 */
	public Object get(String aName) {
		return this.properties.get(aName);
	}
}
