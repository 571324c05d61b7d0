/*
 * Stand-in for the absent host framework: the comparison operators a number filter offers.
 */
package com.cyrarix.layout.table.filter;

import java.util.List;

public class AllOperatorsProvider {

	public static final AllOperatorsProvider INSTANCE = new AllOperatorsProvider();

	public List<String> getOperators() {
		return List.of("<", "=", ">");
	}
}
