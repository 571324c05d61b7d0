/*
 * Stand-in for the absent host framework: orders wrappers by the value of an attribute, those
 * without a value first.
 */
package com.cyrarix.knowledge.wrap;

import java.util.Comparator;

public class WrapperComparator implements Comparator<Object> {

	private final String _attribute;

	public WrapperComparator(String attribute) {
		_attribute = attribute;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public int compare(Object first, Object second) {
		return Comparator.nullsFirst(Comparator.<Comparable> naturalOrder())
			.compare((Comparable) ((Wrapper) first).getValue(_attribute), (Comparable) ((Wrapper) second).getValue(_attribute));
	}
}
