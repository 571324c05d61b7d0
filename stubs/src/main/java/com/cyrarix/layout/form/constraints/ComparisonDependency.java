/*
 * Stand-in for the absent host framework: the value compared with the value of another field (4: greater
 * or equal).
 */
package com.cyrarix.layout.form.constraints;

import com.cyrarix.layout.form.CheckException;
import com.cyrarix.layout.form.FormField;

public class ComparisonDependency extends AbstractConstraint {

	private final int _comparison;

	private final FormField _other;

	public ComparisonDependency(int comparison, FormField other) {
		_comparison = comparison;
		_other = other;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public boolean check(Object value) throws CheckException {
		Object other = _other.getValue();
		if (!(value instanceof Comparable) || other == null) {
			return true;
		}
		int result = ((Comparable) value).compareTo(other);
		if (_comparison == 4 ? result < 0 : result <= 0) {
			throw new CheckException(value + " less than " + other);
		}
		return true;
	}
}
