/*
 * Stand-in for the absent host framework: decides whether an object is accepted.
 */
package com.cyrarix.reporting.report.control.checker;

public interface Checker {

	boolean check(Object object);
}
