package com.cyrarix.risk.export;

import com.cyrarix.base.office.OfficeException;
import com.cyrarix.base.office.excel.ExcelAccess;
import com.cyrarix.base.office.excel.ExcelValue;
import com.cyrarix.basic.ArrayUtil;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.i18n.log.I18NLog;
import com.cyrarix.basic.io.binary.BinaryData;
import com.cyrarix.layout.table.TableData;
import com.cyrarix.layout.table.export.ExcelExportHandler;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.tool.export.ExcelExportSupport;
import com.cyrarix.util.error.TopLogicException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link ExcelExportHandler} generating an Excel export adding the context information of the
 * exported {@link LayoutComponent}'s model on top of the generated table.
 */
public class ContextExcelExportHandler extends ExcelExportHandler {

	/**
	 * Set in createDownloadData and read in doExport on the same thread, so that exports of other
	 * users through this shared handler do not see it.
	 */
	private final ThreadLocal<LayoutComponent> _comp = new ThreadLocal<>();

	/**
	 * Creates a new {@link ContextExcelExportHandler}.
	 */
	public ContextExcelExportHandler(InstantiationContext context, ExcelExportHandler.Config config) {
		super(context, config);
	}

	@Override
	protected BinaryData createDownloadData(I18NLog log, LayoutComponent component) {
		_comp.set(component);
		return super.createDownloadData(log, component);
	}
	
	protected void doExport(File tmpFile, String template, boolean autoFitColumns,	TableData tableData) {
		try (InputStream templateIn = loadTemplate(template)){
			List<ExcelValue> contextValues = new ArrayList<>();
			// Context rows come first, and the returned row is where the table starts, so the two
			// do not overlap.
			int startRow = RiskExportSupport.getInstance().exportExcelContextInformation(contextValues, _comp.get().getModel(), _comp.get().getResString("exportTitle"));
			
			ExcelValue[] excelValues =
				ExcelExportSupport.newInstance().excelValuesFromTable(tableData, startRow);
			// Context values are placed before the table values in the combined array.
			excelValues = (ExcelValue[]) ArrayUtil.join(contextValues.toArray(new ExcelValue[0]), excelValues);
		
			ExcelAccess.newInstance().setValuesDirect(templateIn, tmpFile, excelValues, autoFitColumns);
		} catch (IOException | OfficeException ex) {
			// I/O and office failures are reported as a TopLogicException with the export error
			// key.
			throw new TopLogicException(com.cyrarix.layout.table.export.I18NConstants.ERROR_CREATING_EXPORT, ex);
		}
	}

}
