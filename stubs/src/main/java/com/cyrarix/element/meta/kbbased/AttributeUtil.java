/*
 * Stand-in for the absent host framework: removes a value from a collection attribute.
 */
package com.cyrarix.element.meta.kbbased;

import com.cyrarix.knowledge.wrap.Wrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AttributeUtil {

	public static void removeValue(Wrapper object, String attribute, Object value) {
		List<Object> result = new ArrayList<>((Collection<?>) object.getValue(attribute));
		result.remove(value);
		object.setValue(attribute, result);
	}
}
