/*
 * Stand-in for the absent host framework: adds a value to a collection attribute.
 */
package com.cyrarix.element.meta;

import com.cyrarix.knowledge.wrap.Wrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AttributeOperations {

	public static void addValue(Wrapper object, String attribute, Object value) {
		Collection<?> old = (Collection<?>) object.getValue(attribute);
		List<Object> result = old == null ? new ArrayList<>() : new ArrayList<>(old);
		result.add(value);
		object.setValue(attribute, result);
	}
}
