/*
 * Stand-in for the absent host framework: renders a table control.
 */
package com.cyrarix.layout.table;

public interface ITableRenderer {
	// The headless table control shows its rows as text.
}
