/*
 * Stand-in for the absent host framework: a row of a storage: its coordinates, ALL where unset, and its
 * value.
 */
package com.cyrarix.perf.db;

import com.cyrarix.perf.DimensionalStorage;

import java.util.Arrays;

public class StorageTuple {

	private final Object[] _identifiers;

	private Object _value;

	public StorageTuple(int dimensions) {
		_identifiers = new Object[dimensions];
		Arrays.fill(_identifiers, DimensionalStorage.ALL);
	}

	public void setIdentifier(int index, Object identifier) {
		_identifiers[index] = identifier;
	}

	public Object getIdentifier(int index) {
		return _identifiers[index];
	}

	public Object[] asVector() {
		return _identifiers.clone();
	}

	public Object getStorageValue() {
		return _value;
	}

	public void setStorageValue(Object value) {
		_value = value;
	}
}
