/*
 * Stand-in for the absent host framework: the cells of a table export, the column names as the
 * header row, then the rows.
 */
package com.cyrarix.tool.export;

import java.util.ArrayList;
import java.util.List;

import com.cyrarix.base.office.excel.ExcelValue;
import com.cyrarix.layout.table.TableData;

public class ExcelExportSupport {

	public static ExcelExportSupport newInstance() {
		return new ExcelExportSupport();
	}

	public ExcelValue[] excelValuesFromTable(TableData table, int startRow) {
		List<ExcelValue> values = new ArrayList<>();
		int columns = table.getColumns().size();
		for (int column = 0; column < columns; column++) {
			values.add(new ExcelValue(startRow, column, table.getColumns().get(column).getName()));
		}
		for (int row = 0; row < table.getViewModel().getDisplayedRows().size(); row++) {
			for (int column = 0; column < columns; column++) {
				values.add(new ExcelValue(startRow + 1 + row, column, table.getValue(row, column)));
			}
		}
		return values.toArray(new ExcelValue[0]);
	}
}
