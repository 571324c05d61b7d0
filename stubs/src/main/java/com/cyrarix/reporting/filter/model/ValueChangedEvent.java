/*
 * Stand-in for the absent host framework: a value of a filter model, named by an identifier, has changed.
 */
package com.cyrarix.reporting.filter.model;

public class ValueChangedEvent extends FilterModelEvent {

	private final String _identifier;

	private final Object _newValue;

	public ValueChangedEvent(String identifier, Object oldValue, Object newValue) {
		_identifier = identifier;
		_newValue = newValue;
	}

	public String getValueIdentifier() {
		return _identifier;
	}

	public Object getNewValue() {
		return _newValue;
	}
}
