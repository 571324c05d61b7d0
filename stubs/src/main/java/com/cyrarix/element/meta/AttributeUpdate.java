/*
 * Stand-in for the absent host framework: the value a form starts an attribute with.
 */
package com.cyrarix.element.meta;

public class AttributeUpdate {

	private Object _value;

	public AttributeUpdate(Object value) {
		_value = value;
	}

	public Object getValue() {
		return _value;
	}

	public void setValue(Object value) {
		_value = value;
	}
}
