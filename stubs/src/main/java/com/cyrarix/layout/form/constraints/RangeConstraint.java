/*
 * Stand-in for the absent host framework: a value between bounds (null: open).
 */
package com.cyrarix.layout.form.constraints;

import com.cyrarix.layout.form.CheckException;

public class RangeConstraint extends AbstractConstraint {

	private final Comparable<Object> _lower;

	private final Comparable<Object> _upper;

	@SuppressWarnings("unchecked")
	public RangeConstraint(Comparable<?> lower, Comparable<?> upper) {
		_lower = (Comparable<Object>) lower;
		_upper = (Comparable<Object>) upper;
	}

	@Override
	public boolean check(Object value) throws CheckException {
		if (value != null && (_lower != null && _lower.compareTo(value) > 0 || _upper != null && _upper.compareTo(value) < 0)) {
			throw new CheckException(value + " out of range");
		}
		return true;
	}
}
