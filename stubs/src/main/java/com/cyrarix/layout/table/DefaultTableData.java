/*
 * Stand-in for the absent host framework: the data of a table control without a screen of its own.
 */
package com.cyrarix.layout.table;

import com.cyrarix.layout.table.model.ObjectTableModel;

public class DefaultTableData extends TableData {

	private DefaultTableData(ObjectTableModel model) {
		super(model);
	}

	public static TableData createAnonymousTableData(ObjectTableModel model) {
		return new DefaultTableData(model);
	}
}
