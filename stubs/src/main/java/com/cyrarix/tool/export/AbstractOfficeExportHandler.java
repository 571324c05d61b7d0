/*
 * Stand-in for the absent host framework: the command exporting a screen to an office file. The
 * values an ExportAware screen gives are written as a real .xlsx with Apache POI; the template
 * file is not read.
 */
package com.cyrarix.tool.export;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import com.cyrarix.base.office.excel.ExcelValue;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.progress.DefaultProgressInfo;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.tool.boundsec.CommandHandler;
import com.cyrarix.tool.boundsec.HandlerResult;
import com.cyrarix.tool.execution.ExecutableState;

public abstract class AbstractOfficeExportHandler implements CommandHandler {

	/** The cells of an export and the names of its template and download file. */
	public static class OfficeExportValueHolder {

		private final String _templateName;

		private final String _downloadName;

		public ExcelValue[] exportData;

		private final boolean _autoFitColumns;

		public OfficeExportValueHolder(String templateName, String downloadName, ExcelValue[] values, boolean autoFitColumns) {
			_templateName = templateName;
			_downloadName = downloadName;
			exportData = values;
			_autoFitColumns = autoFitColumns;
		}

		public ExcelValue[] getValues() {
			return exportData;
		}

		/** Writes the values as an .xlsx file. */
		public void write(File file) throws IOException {
			try (XSSFWorkbook book = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
				CellStyle dates = book.createCellStyle();
				dates.setDataFormat(book.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd"));
				CellStyle bold = book.createCellStyle();
				Font font = book.createFont();
				font.setBold(true);
				bold.setFont(font);
				Map<Sheet, Integer> widths = new HashMap<>();
				for (ExcelValue value : exportData) {
					String title = value.getSheet();
					Sheet sheet = title == null ? (book.getNumberOfSheets() == 0 ? book.createSheet() : book.getSheetAt(0))
						: book.getSheet(title) != null ? book.getSheet(title) : book.createSheet(title);
					Row row = sheet.getRow(value.getRow()) != null ? sheet.getRow(value.getRow()) : sheet.createRow(value.getRow());
					Cell cell = row.createCell(value.getColumn());
					Object content = value.getValue();
					if (value.isBold()) {
						cell.setCellStyle(bold);
					}
					if (content instanceof Number) {
						cell.setCellValue(((Number) content).doubleValue());
					} else if (content instanceof Date) {
						cell.setCellValue((Date) content);
						cell.setCellStyle(dates);
					} else if (content instanceof Boolean) {
						cell.setCellValue((Boolean) content);
					} else if (content != null) {
						cell.setCellValue(content.toString());
					}
					widths.merge(sheet, value.getColumn() + 1, Math::max);
				}
				if (_autoFitColumns) {
					widths.forEach((sheet, width) -> {
						for (int column = 0; column < width; column++) {
							sheet.autoSizeColumn(column);
						}
					});
				}
				book.write(out);
			}
		}
	}

	@Override
	public ExecutableState isExecutable(LayoutComponent component, Object model, Map<String, Object> values) {
		return component instanceof ExportAware ? ExecutableState.EXECUTABLE : ExecutableState.NOT_EXEC_HIDDEN;
	}

	/** Builds the export of the screen; "save FILE" on the screen writes it (not an earlier download). */
	@Override
	public HandlerResult handleCommand(DisplayContext context, LayoutComponent component, Object model, Map<String, Object> arguments) {
		((ExportAware) component).getExportValues(new DefaultProgressInfo(), arguments);
		component.setDownload(null);
		return HandlerResult.DEFAULT_RESULT;
	}
}
