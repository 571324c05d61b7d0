/*
 * Stand-in for the absent host framework: one cell of an Excel export, on a sheet (null: the
 * first) at a row and column counted from 0, or at coordinates such as "A1"; it may be bold.
 */
package com.cyrarix.base.office.excel;

import org.apache.poi.ss.util.CellReference;

public class ExcelValue {

	private final String _sheet;

	private final int _row;

	private final int _column;

	private final Object _value;

	private boolean _bold;

	public ExcelValue(String sheet, int row, int column, Object value) {
		_sheet = sheet;
		_row = row;
		_column = column;
		_value = value;
	}

	public ExcelValue(int row, int column, Object value) {
		this(null, row, column, value);
	}

	public ExcelValue(String sheet, String coordinates, Object value) {
		this(sheet, new CellReference(coordinates).getRow(), new CellReference(coordinates).getCol(), value);
	}

	public ExcelValue(String coordinates, Object value) {
		this(null, coordinates, value);
	}

	public String getSheet() {
		return _sheet;
	}

	public int getRow() {
		return _row;
	}

	public int getColumn() {
		return _column;
	}

	public Object getValue() {
		return _value;
	}

	public boolean isBold() {
		return _bold;
	}

	public void setBold(boolean bold) {
		_bold = bold;
	}
}
