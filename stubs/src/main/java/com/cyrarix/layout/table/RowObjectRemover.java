/*
 * Stand-in for the absent host framework: removes a row of an editable table.
 */
package com.cyrarix.layout.table;

import com.cyrarix.basic.util.ResKey;
import com.cyrarix.layout.Control;

public interface RowObjectRemover {

	void removeRow(Object row, Control control);

	ResKey allowRemoveRow(int row, TableData data, Control control);
}
