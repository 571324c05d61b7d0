package com.cyrarix.risk.layout.form.treetable.export;

import com.cyrarix.base.office.excel.ExcelValue;
import com.cyrarix.layout.provider.MetaResourceProvider;
import com.cyrarix.risk.export.ExportContext;
import com.cyrarix.risk.export.renderer.ExcelRenderer;

import java.util.Date;
import java.util.List;

/**
 * Writes a column value of a generic tree table: numbers, dates and booleans as they are, any
 * other value as its label.
 */
public class DefaultGenericExcelCellRenderer implements ExcelRenderer {

	@Override
	public void write(ExportContext context, List excelValues, int row, int column, Object value) {
		boolean isPlain = value instanceof Number || value instanceof Date || value instanceof Boolean;
		excelValues.add(new ExcelValue(row, column, isPlain ? value : MetaResourceProvider.INSTANCE.getLabel(value)));
	}
}
