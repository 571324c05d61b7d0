/*
 * Stand-in for the absent host framework: a screen that can be exported to an office file.
 */
package com.cyrarix.tool.export;

import java.util.Map;

import com.cyrarix.layout.progress.DefaultProgressInfo;

public interface ExportAware {

	AbstractOfficeExportHandler.OfficeExportValueHolder getExportValues(DefaultProgressInfo progress, Map arguments);
}
