package com.cyrarix.risk.export;

import com.cyrarix.tool.export.AbstractOfficeExportHandler;

/**
 * Turns an {@link ExportContext} into the values of an office file.
 */
public interface Exporter {

	/**
	 * The values of the office file for the given context.
	 */
	AbstractOfficeExportHandler.OfficeExportValueHolder generateOfficeExportValueHolder(ExportContext context);

	/**
	 * The id of the command handler that runs this export.
	 */
	String getExportCommandHandlerId();
}
