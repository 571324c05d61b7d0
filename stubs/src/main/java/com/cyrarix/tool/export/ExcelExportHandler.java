/*
 * Stand-in for the absent host framework: the command "exportExcel".
 */
package com.cyrarix.tool.export;

public class ExcelExportHandler extends AbstractOfficeExportHandler {

	public static final String COMMAND_ID = "exportExcel";

	@Override
	public String getID() {
		return COMMAND_ID;
	}
}
