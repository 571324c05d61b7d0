package com.cyrarix.risk.layout.form.treetable.export;

import com.cyrarix.base.office.excel.ExcelValue;
import com.cyrarix.risk.export.ExportContext;
import com.cyrarix.risk.export.renderer.ExcelRenderer;

import java.util.List;

/**
 * Writes a column name of a generic tree table as header cell.
 */
public class DefaultGenericExcelHeaderRenderer implements ExcelRenderer {

	@Override
	public void write(ExportContext context, List excelValues, int row, int column, Object value) {
		excelValues.add(new ExcelValue(row, column, String.valueOf(value)));
	}
}
