/*
 * Stand-in for the absent host framework: a row or column key of a flex chart, equal to any key of
 * the same name.
 */
package com.cyrarix.reporting.flex.chart.config;

public class UniqueName implements Comparable<UniqueName> {

	private final String _name;

	public UniqueName(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof UniqueName && ((UniqueName) obj)._name.equals(_name);
	}

	@Override
	public int hashCode() {
		return _name.hashCode();
	}

	@Override
	public int compareTo(UniqueName other) {
		return _name.compareTo(other._name);
	}

	@Override
	public String toString() {
		return _name;
	}
}
