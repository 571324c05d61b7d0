/*
 * Stand-in for the absent host framework: accepts every object.
 */
package com.cyrarix.reporting.report.control.checker;

public class TrueChecker implements Checker {

	@Override
	public boolean check(Object object) {
		return true;
	}
}
