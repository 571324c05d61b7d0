/*
 * Renders a cell plainly by adding the value unchanged as one ExcelValue at the given row and
 * column; the stateless INSTANCE can be shared.
 */
package com.cyrarix.risk.export.renderer;

import com.cyrarix.base.office.excel.ExcelValue;
import com.cyrarix.risk.export.ExportContext;

import java.util.List;

public class ExcelPlainCellRenderer implements ExcelRenderer {
	
    public static final ExcelPlainCellRenderer INSTANCE = new ExcelPlainCellRenderer();

	@Override
	public void write(ExportContext context, List excelValues, int row, int column, Object value) {
		excelValues.add(new ExcelValue(row, column, value));
	}

}
