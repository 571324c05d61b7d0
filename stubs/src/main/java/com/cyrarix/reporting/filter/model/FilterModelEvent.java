/*
 * Stand-in for the absent host framework: a change of a filter model.
 */
package com.cyrarix.reporting.filter.model;

public class FilterModelEvent {
}
