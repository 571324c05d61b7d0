/*
 * Stand-in for the absent host framework: whether a user may choose the columns.
 */
package com.cyrarix.layout.table.model;

public enum ColumnCustomization {
	NONE
}
