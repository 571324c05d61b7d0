package com.cyrarix.risk.base.filter;

import com.cyrarix.basic.col.filter.ReplaceableSearchObjectFilter;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.list.FastListElement;

import java.util.Collection;

/**
 * Accepts the {@link Wrapper}s whose value of an attribute is a given list element, or holds it
 * when the value is a collection of elements.
 */
public class RiskItemCategoryFilter implements ReplaceableSearchObjectFilter {

	private final String attribute;

	private Object element;

	/**
	 * Creates a filter on the given attribute.
	 *
	 * @param anAttribute The attribute to read.
	 * @param anElement The element to look for; <code>null</code> accepts only empty values.
	 */
	public RiskItemCategoryFilter(String anAttribute, FastListElement anElement) {
		this.attribute = anAttribute;
		this.element = anElement;
	}

	/**
	 * Replaces the element to look for.
	 */
	@Override
	public void setSearchObject(Object anElement) {
		this.element = anElement;
	}

	@Override
	public boolean accept(Object anObject) {
		Object theValue = ((Wrapper) anObject).getValue(attribute);
		if (theValue instanceof Collection) {
			Collection<?> theValues = (Collection<?>) theValue;
			return element == null ? theValues.isEmpty() : theValues.contains(element);
		}
		return element == null ? theValue == null : element.equals(theValue);
	}
}
