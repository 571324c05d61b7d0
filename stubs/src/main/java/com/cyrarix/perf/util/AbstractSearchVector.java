/*
 * Stand-in for the absent host framework: a search term: an SQL operator and the value it compares with.
 */
package com.cyrarix.perf.util;

public abstract class AbstractSearchVector {

	private final String _operator;

	private final Number _value;

	public AbstractSearchVector(String operator, Number value) {
		_operator = operator;
		_value = value;
	}

	public String getOperator() {
		return _operator;
	}

	public Number getValue() {
		return _value;
	}

	public static boolean checkNull(AbstractSearchVector[] vectors) {
		for (AbstractSearchVector vector : vectors) {
			if ("IS NULL".equals(vector.getOperator())) {
				return true;
			}
		}
		return false;
	}
}
