/*
 * Stand-in for the absent host framework: a number in a unit; equal amounts have equal numbers and
 * the same unit.
 */
package com.cyrarix.knowledge.wrap.currency;

import com.cyrarix.knowledge.wrap.unit.Unit;

import java.util.Objects;

public class Amount implements Comparable<Amount> {

	private final double _value;

	private final Unit _unit;

	public Amount(double value, Unit unit) {
		_value = value;
		_unit = unit;
	}

	public double getValue() {
		return _value;
	}

	@Override
	public int compareTo(Amount other) {
		return Double.compare(_value, other._value);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Amount && ((Amount) obj)._value == _value && Objects.equals(((Amount) obj)._unit, _unit);
	}

	@Override
	public int hashCode() {
		return Objects.hash(_value, _unit);
	}

	@Override
	public String toString() {
		return _unit == null ? String.valueOf(_value) : _value + " " + _unit.getName();
	}
}
