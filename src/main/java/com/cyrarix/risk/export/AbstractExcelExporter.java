package com.cyrarix.risk.export;

import com.cyrarix.base.office.excel.ExcelValue;
import com.cyrarix.layout.ResourceProvider;
import com.cyrarix.layout.provider.MetaResourceProvider;
import com.cyrarix.tool.export.AbstractOfficeExportHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link Exporter} generating an Excel file as result.
 */
public abstract class AbstractExcelExporter implements Exporter {

	@Override
	public AbstractOfficeExportHandler.OfficeExportValueHolder generateOfficeExportValueHolder(ExportContext context) {
		// The add helpers append ExcelValue objects here. Any other element would make the array
		// conversion below throw ArrayStoreException.
		List values = new ArrayList();
		
		generateExcelValues(values, context);
		
		ExcelValue[] theArray = (ExcelValue[]) values.toArray(new ExcelValue[values.size()]);
		return new AbstractOfficeExportHandler.OfficeExportValueHolder(getTemplateFileName(context), getDownloadFileName(context), theArray, isAutoFitColumns());
	}
	
	@Override
	public String getExportCommandHandlerId() {
		// Export command handler this exporter is bound to.
		return "exportExcel";
	}

	/**
	 * Generates the raw values of the Excel sheet.
	 * 
	 * @param values
	 *        All values of the new sheet.
	 * @param context
	 *        The {@link ExportContext} of this export.
	 */
	protected abstract void generateExcelValues(List values, ExportContext context);

	/**
	 * Flag whether the Columns of the exported sheet should be auto-fitted.
	 */
	public abstract boolean isAutoFitColumns();

	/**
	 * @return The name of the excel file to generate by export.
	 */
	public abstract String getDownloadFileName(ExportContext context);

	/**
	 * @return The path to the template file, which is used to generate the Excel file.
	 */
	public abstract String getTemplateFileName(ExportContext context);

	/**
	 * Adds a cell with the given position containing the given label.
	 *
	 * @param values
	 *        All values of the new sheet.
	 * @param coordinates
	 *        The coordinates of the cell, e.g. A1 -> top-left cell
	 * @param label
	 *        The label of the cell.
	 * @return The result where this is added.
	 */
	public ExcelValue addLabel(List values, String coordinates, Object label) {
		// Uses MetaResourceProvider.INSTANCE to turn the label object into text.
		return addLabel(values, coordinates, label, MetaResourceProvider.INSTANCE);
	}

	/**
	 * Adds a cell with the given position containing the given label.
	 *
	 * @param values
	 *        All values of the new sheet.
	 * @param coordinates
	 *        The coordinates of the cell, e.g. A1 -> top-left cell
	 * @param label
	 *        The label of the cell.
	 * @param resourceProvider
	 *        The resource provider to lookup the text for the label value with
	 * @return The result where this is added.
	 */
	public ExcelValue addLabel(List values, String coordinates, Object label,
			ResourceProvider resourceProvider) {
		// A null sheet title places the cell on the first sheet.
		return addLabel(values, null, coordinates, label, resourceProvider);
	}

	/**
	 * Adds the given value with the given position to the Excel value list.
	 * 
	 * @param values
	 *        All values of the new sheet.
	 * @param coordinates
	 *        The coordinates of the cell, e.g. A1 -> top-left cell
	 * @param rawObject
	 *        The raw data for this cell, should in general either be a number, a String or a Date value.
	 * @return The result where this is added.
	 */
	public ExcelValue addRawValue(List values, String coordinates, Object rawObject) {
		// A null sheet title places the cell on the first sheet.
		return addRawValue(values, null, coordinates, rawObject);
	}

	/**
	 * Adds a cell with the given position containing the given label.
	 *
	 * @param values
	 *        All values of the new sheet.
	 * @param sheetTitle
	 *        The title of the sheet the cell should be added to. If null the first is chosen.
	 * @param coordinates
	 *        The coordinates of the cell, e.g. A1 -> top-left cell
	 * @param label
	 *        The label of the cell.
	 * @return The result where this is added.
	 */
	public ExcelValue addLabel(List values, String sheetTitle, String coordinates, Object label) {
		return addLabel(values, sheetTitle, coordinates, label, MetaResourceProvider.INSTANCE);
	}
	
	/**
	 * Adds a cell with the given position containing the given label.
	 *
	 * @param values
	 *        All values of the new sheet.
	 * @param sheetTitle
	 *        The title of the sheet the cell should be added to. If null the first is chosen.
	 * @param row
	 *        The row of the cell to generate.
	 * @param column
	 *        The column of the cell to generate.
	 * @param label
	 *        The label of the cell.
	 * @return The result where this is added.
	 */
	public ExcelValue addLabel(List values, String sheetTitle, int row, int column, Object label) {
		return addLabel(values, sheetTitle, row, column, label, MetaResourceProvider.INSTANCE);
	}
	
	/**
	 * Adds a cell with the given position containing the given label.
	 *
	 * @param values
	 *        All values of the new sheet.
	 * @param sheetTitle
	 *        The title of the sheet the cell should be added to. If null the first is chosen.
	 * @param coordinates
	 *        The coordinates of the cell, e.g. A1 -> top-left cell
	 * @param label
	 *        The label of the cell.
	 * @param resourceProvider
	 *        The resource provider to lookup the text for the label value with
	 * @return The result where this is added.
	 */
	public ExcelValue addLabel(List values, String sheetTitle, String coordinates, Object label,
			ResourceProvider resourceProvider) {
		// The label text is resolved now, so later changes to the label object do not affect the
		// cell. The value is both appended and returned, so the caller can refer to the cell just
		// added.
		ExcelValue excelValue = new ExcelValue(sheetTitle, coordinates, resourceProvider.getLabel(label));
		values.add(excelValue);
		return excelValue;
	}
	
	
	/**
	 * Adds a cell with the given position containing the given label.
	 *
	 * @param values
	 *        All values of the new sheet.
	 * @param sheetTitle
	 *        The title of the sheet the cell should be added to. If null the first is chosen.
	 * @param row
	 *        The row of the cell to generate.
	 * @param column
	 *        The column of the cell to generate.
	 * @param label
	 *        The label of the cell.
	 * @param resourceProvider
	 *        The resource provider to lookup the text for the label value with
	 * @return The result where this is added.
	 */
	public ExcelValue addLabel(List values, String sheetTitle, int row, int column, Object label,
						ResourceProvider resourceProvider) {
		ExcelValue excelValue = new ExcelValue(sheetTitle, row, column,
															resourceProvider.getLabel(label));
		values.add(excelValue);
		return excelValue;
	}



	/**
	 * Adds the given value with the given position to the Excel value list.
	 *
	 * @param values
	 *        All values of the new sheet.
	 * @param sheetTitle
	 *        The title of the sheet the cell should be added to. If null the first is chosen.
	 * @param row
	 *        The row of the cell to generate.
	 * @param column
	 *        The column of the cell to generate.
	 * @param rawObject
	 *        The raw data for this cell, should in general either be a number, a String or a Date value.
	 * @return The result where this is added.
	 */
	public ExcelValue addRawValue(List values, String sheetTitle, int row, int column, Object rawObject) {
		// The raw object is stored unconverted, so numbers and dates keep their type in the sheet
		// instead of becoming text.
		ExcelValue excelValue = new ExcelValue(sheetTitle, row, column, rawObject);
		values.add(excelValue);
		return excelValue;
	}

	/**
	 * Adds the given value with the given position to the Excel value list.
	 *
	 * @param values
	 *        All values of the new sheet.
	 * @param sheetTitle
	 *        The title of the sheet the cell should be added to. If null the first is chosen.
	 * @param coordinates
	 *        The Excel coordinate for the value, e.g. "A1" for the top-left cell.
	 * @param rawObject
	 *        The raw data for this cell, should in general either be a number, a String or a Date value.
	 * @return The result where this is added.
	 */
	public ExcelValue addRawValue(List values, String sheetTitle, String coordinates, Object rawObject) {
		ExcelValue excelValue = new ExcelValue(sheetTitle, coordinates, rawObject);
		values.add(excelValue);
		return excelValue;
	}

}
