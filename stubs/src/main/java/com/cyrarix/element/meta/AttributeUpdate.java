/*
 * Stand-in for the absent host framework: the value a form starts an attribute with.
 */
package com.cyrarix.element.meta;

import com.cyrarix.model.TLStructuredTypePart;

public class AttributeUpdate {

	private final TLStructuredTypePart _part;

	private Object _value;

	public AttributeUpdate(TLStructuredTypePart part, Object value) {
		_part = part;
		_value = value;
	}

	public TLStructuredTypePart getAttribute() {
		return _part;
	}

	public Object getValue() {
		return _value;
	}

	public void setValue(Object value) {
		_value = value;
	}
}
