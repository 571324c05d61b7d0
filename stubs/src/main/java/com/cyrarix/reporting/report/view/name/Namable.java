/*
 * Stand-in for the absent host framework: an object with a name.
 */
package com.cyrarix.reporting.report.view.name;

public interface Namable {

	String getName();
}
