/*
 * Stand-in for the absent host framework: an object of the model; its attribute values by name.
 */
package com.cyrarix.model;

import com.cyrarix.knowledge.wrap.Wrapper;

public interface TLObject {

	default Object tValueByName(String attribute) {
		return ((Wrapper) this).getValue(attribute);
	}
}
