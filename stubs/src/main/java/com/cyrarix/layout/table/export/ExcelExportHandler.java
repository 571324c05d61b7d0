/*
 * Stand-in for the absent host framework: the command exporting a table screen to an .xlsx file.
 * The file is the screen's download; "save FILE" on the screen writes it.
 */
package com.cyrarix.layout.table.export;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import com.cyrarix.base.office.OfficeException;
import com.cyrarix.base.office.excel.ExcelAccess;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.basic.config.annotation.defaults.BooleanDefault;
import com.cyrarix.basic.i18n.log.I18NLog;
import com.cyrarix.basic.io.binary.BinaryData;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.table.TableData;
import com.cyrarix.layout.table.component.TableComponent;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.tool.boundsec.AbstractCommandHandler;
import com.cyrarix.tool.boundsec.HandlerResult;
import com.cyrarix.tool.export.ExcelExportSupport;
import com.cyrarix.util.error.TopLogicException;

public class ExcelExportHandler extends AbstractCommandHandler {

	public interface Config extends AbstractCommandHandler.Config {

		@Name("template")
		String getTemplate();

		@Name("autoFitColumns")
		@BooleanDefault(true)
		boolean getAutoFitColumns();
	}

	public ExcelExportHandler(InstantiationContext context, Config config) {
		super(context, config);
	}

	@Override
	public HandlerResult handleCommand(DisplayContext context, LayoutComponent component, Object model, Map<String, Object> arguments) {
		component.setDownload(createDownloadData(new I18NLog(), component));
		return HandlerResult.DEFAULT_RESULT;
	}

	protected BinaryData createDownloadData(I18NLog log, LayoutComponent component) {
		try {
			File file = File.createTempFile("export", ".xlsx");
			file.deleteOnExit();
			Config config = (Config) getConfig();
			doExport(file, config.getTemplate(), config.getAutoFitColumns(), new TableData((TableComponent) component));
			return new BinaryData(file);
		} catch (IOException ex) {
			throw new TopLogicException(I18NConstants.ERROR_CREATING_EXPORT, ex);
		}
	}

	protected InputStream loadTemplate(String template) throws IOException {
		return template == null ? null : ExcelExportHandler.class.getResourceAsStream(template);
	}

	protected void doExport(File file, String template, boolean autoFitColumns, TableData tableData) {
		try {
			ExcelAccess.newInstance().setValuesDirect(null, file, ExcelExportSupport.newInstance().excelValuesFromTable(tableData, 0), autoFitColumns);
		} catch (OfficeException ex) {
			throw new TopLogicException(I18NConstants.ERROR_CREATING_EXPORT, ex);
		}
	}
}
