package com.cyrarix.risk.export.renderer;

import com.cyrarix.risk.export.ExportContext;

import java.util.List;

/**
 * Interface to provide a rendering of the content for the Excel output.
 */
public interface ExcelRenderer {
	
	/**
	 * Generates the corresponding {@link ExcelValue}s.
	 * 
	 * @param row Table row index.
	 * @param column Table column index.
	 */
	void write(ExportContext context, List excelValues, int row, int column, Object value);

}
