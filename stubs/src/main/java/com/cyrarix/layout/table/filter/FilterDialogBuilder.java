/*
 * Stand-in for the absent host framework: builds the dialog in which a column filter is picked.
 */
package com.cyrarix.layout.table.filter;

public interface FilterDialogBuilder {

	String FILTER_DIALOG_WIDTH = "filterDialogWidth";
}
