/*
 * Stand-in for the absent host framework: a model of a filter screen that tells listeners of its changes.
 */
package com.cyrarix.reporting.filter.model;

public interface FilterModel {
}
