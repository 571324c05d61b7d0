/*
 * Stand-in for the absent host framework: writes an .xlsx file cell by cell, row by row (with the
 * streaming workbook of Apache POI). An ExcelValue is written with its value and style at the
 * writer's position.
 */
package com.cyrarix.base.office.excel.streaming;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

import com.cyrarix.base.office.excel.ExcelValue;

public class ExcelWriter implements Closeable {

	private final File _file;

	private final SXSSFWorkbook _book = new SXSSFWorkbook();

	private final Sheet _sheet = _book.createSheet();

	private final CellStyle _bold = _book.createCellStyle();

	private Row _row = _sheet.createRow(0);

	public ExcelWriter(File file) {
		_file = file;
		Font font = _book.createFont();
		font.setBold(true);
		_bold.setFont(font);
	}

	public void write(Object value) throws IOException {
		Cell cell = _row.createCell(Math.max(0, _row.getLastCellNum()));
		if (value instanceof ExcelValue) {
			if (((ExcelValue) value).isBold()) {
				cell.setCellStyle(_bold);
			}
			value = ((ExcelValue) value).getValue();
		}
		if (value instanceof Number) {
			cell.setCellValue(((Number) value).doubleValue());
		} else if (value != null) {
			cell.setCellValue(value.toString());
		}
	}

	public void newRow() throws IOException {
		_row = _sheet.createRow(_row.getRowNum() + 1);
	}

	@Override
	public void close() throws IOException {
		try (OutputStream out = new FileOutputStream(_file)) {
			_book.write(out);
		} finally {
			_book.close();
		}
	}
}
