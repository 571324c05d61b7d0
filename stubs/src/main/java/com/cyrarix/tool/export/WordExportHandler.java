/*
 * Stand-in for the absent host framework: the command "exportWord". The values an ExportAware
 * screen gives are written as the table of a real .docx with Apache POI, a cell for each value in
 * its row and column as the Excel export has it; "save FILE" writes the file.
 */
package com.cyrarix.tool.export;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Date;
import java.util.Map;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;

import com.cyrarix.base.office.excel.ExcelValue;
import com.cyrarix.basic.io.binary.BinaryData;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.progress.DefaultProgressInfo;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.tool.boundsec.HandlerResult;

public class WordExportHandler extends AbstractOfficeExportHandler {

	public static final String COMMAND_ID = "exportWord";

	@Override
	public String getID() {
		return COMMAND_ID;
	}

	@Override
	public HandlerResult handleCommand(DisplayContext context, LayoutComponent component, Object model, Map<String, Object> arguments) {
		ExcelValue[] values = ((ExportAware) component).getExportValues(new DefaultProgressInfo(), arguments).getValues();
		int rows = 0;
		int columns = 0;
		for (ExcelValue value : values) {
			rows = Math.max(rows, value.getRow() + 1);
			columns = Math.max(columns, value.getColumn() + 1);
		}
		try (XWPFDocument document = new XWPFDocument()) {
			XWPFTable table = document.createTable(rows, columns);
			for (ExcelValue value : values) {
				XWPFRun run = table.getRow(value.getRow()).getCell(value.getColumn()).getParagraphs().get(0).createRun();
				run.setBold(value.isBold());
				run.setText(text(value.getValue()));
			}
			File file = File.createTempFile("export", ".docx");
			file.deleteOnExit();
			try (OutputStream out = new FileOutputStream(file)) {
				document.write(out);
			}
			component.setDownload(new BinaryData(file));
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
		return HandlerResult.DEFAULT_RESULT;
	}

	/** The text Excel shows for the value in a cell of its general format. */
	private static String text(Object value) {
		if (value instanceof Number) {
			return new DataFormatter().formatRawCellContents(((Number) value).doubleValue(), -1, "General");
		}
		if (value instanceof Date) {
			return String.format("%tF", (Date) value);
		}
		return value == null ? "" : value.toString();
	}
}
