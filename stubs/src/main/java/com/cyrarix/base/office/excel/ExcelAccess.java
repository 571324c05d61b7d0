/*
 * Stand-in for the absent host framework: writes cells into an .xlsx file (with Apache POI, as the
 * export value holder does; the template is not read).
 */
package com.cyrarix.base.office.excel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.cyrarix.base.office.OfficeException;
import com.cyrarix.tool.export.AbstractOfficeExportHandler.OfficeExportValueHolder;

public class ExcelAccess {

	public static ExcelAccess newInstance() {
		return new ExcelAccess();
	}

	public void setValuesDirect(InputStream template, File file, ExcelValue[] values, boolean autoFitColumns) throws OfficeException {
		try {
			new OfficeExportValueHolder(null, file.getName(), values, autoFitColumns).write(file);
		} catch (IOException ex) {
			throw new OfficeException("Cannot write " + file, ex);
		}
	}
}
