/*
 * Stand-in for the absent host framework: makes a new row of an editable table.
 */
package com.cyrarix.layout.table;

import com.cyrarix.layout.Control;

public interface RowObjectCreator {

	Object createNewRow(Control control);
}
