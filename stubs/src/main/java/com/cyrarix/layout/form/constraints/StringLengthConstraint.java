/*
 * Stand-in for the absent host framework: a text of limited length (-1: no limit).
 */
package com.cyrarix.layout.form.constraints;

import com.cyrarix.layout.form.CheckException;

public class StringLengthConstraint extends AbstractConstraint {

	private final int _min;

	private final int _max;

	public StringLengthConstraint(int min, int max) {
		_min = min;
		_max = max;
	}

	@Override
	public boolean check(Object value) throws CheckException {
		int length = value == null ? 0 : value.toString().length();
		if (_min >= 0 && length < _min || _max >= 0 && length > _max) {
			throw new CheckException("length " + length + " not allowed");
		}
		return true;
	}
}
