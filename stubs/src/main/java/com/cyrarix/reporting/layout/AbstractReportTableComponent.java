/*
 * Stand-in for the absent host framework: a table of report results with an Excel export from
 * a template. The configured exporter builds the export's cells from the shown rows; the
 * template file is not read.
 */
package com.cyrarix.reporting.layout;

import java.util.Map;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.layout.progress.DefaultProgressInfo;
import com.cyrarix.layout.table.component.TableComponent;
import com.cyrarix.tool.export.AbstractOfficeExportHandler;
import com.cyrarix.tool.export.ExportAware;

public abstract class AbstractReportTableComponent extends TableComponent implements ExportAware {

	public interface Config extends TableComponent.Config {

		@Name("exporter")
		ExportAware getExporter();
	}

	public AbstractReportTableComponent(InstantiationContext context, Config config) throws ConfigurationException {
		super(context, config);
	}

	protected abstract String getDownloadName();

	protected abstract String getExcelTemplateName();

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public AbstractOfficeExportHandler.OfficeExportValueHolder getExportValues(DefaultProgressInfo progress, Map arguments) {
		ExportAware exporter = ((Config) getConfig()).getExporter();
		if (exporter == null) {
			throw new IllegalStateException(getName() + " has no exporter");
		}
		arguments.put("_exportModel", getDisplayedRows());
		arguments.put("_exportResPrefix", getResPrefix());
		arguments.put("_exportTemplate", getExcelTemplateName());
		arguments.put("_exportDownload", getDownloadName());
		return exporter.getExportValues(progress, arguments);
	}
}
