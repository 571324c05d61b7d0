package com.cyrarix.risk.export;

import com.cyrarix.base.office.excel.ExcelValue;
import com.cyrarix.base.office.excel.streaming.ExcelWriter;
import com.cyrarix.element.structured.StructuredElement;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.layout.provider.MetaResourceProvider;
import com.cyrarix.layout.table.TableData;
import com.cyrarix.tool.export.ExcelExportSupport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The context of the risk module's exports: the rows above an exported table (the export title,
 * then the type and name of the exported model, then an empty row), the formatting of the table's
 * header and the context values of a chart export.
 */
public class RiskExportSupport {

	/** Key of the chart export value holding the type of the chart's model. */
	public static final String CONTEXT_TYPE = "contextType";

	/** Key of the chart export value holding the name of the chart's model. */
	public static final String CONTEXT_NAME = "contextName";

	/** The row a table starts below the context rows. */
	public static final int TABLE_START_ROW = 3;

	private static final RiskExportSupport INSTANCE = new RiskExportSupport();

	private RiskExportSupport() {
		// Singleton.
	}

	/**
	 * The single instance.
	 */
	public static RiskExportSupport getInstance() {
		return INSTANCE;
	}

	/**
	 * Adds the context rows of the given model to the given cells.
	 * 
	 * @return The first row below the context rows, where the table starts.
	 */
	public int exportExcelContextInformation(List<ExcelValue> values, Object model, String title) {
		ExcelValue titleValue = new ExcelValue(0, 0, title);
		titleValue.setBold(true);
		values.add(titleValue);
		values.add(new ExcelValue(1, 0, getContextType(model)));
		values.add(new ExcelValue(1, 1, getContextName(model)));
		return TABLE_START_ROW;
	}

	/**
	 * Writes the context rows of the given model; the writer then stands at the row where the
	 * table starts.
	 */
	public void exportExcelContextInformation(ExcelWriter out, Object model, String title) throws IOException {
		ExcelValue titleValue = new ExcelValue(0, 0, title);
		titleValue.setBold(true);
		out.write(titleValue);
		out.newRow();
		out.write(getContextType(model));
		out.write(getContextName(model));
		out.newRow();
		out.newRow();
	}

	/**
	 * Formats a header cell of an exported table: bold.
	 */
	public void formatHeaderValueForExport(ExcelValue headerValue) {
		headerValue.setBold(true);
	}

	/**
	 * The cells of the context rows of the given model, then those of the given table with its
	 * header formatted.
	 */
	public ExcelValue[] excelValuesFromTableWithContextInfo(TableData table, Object model, String title) {
		List<ExcelValue> values = new ArrayList<>();
		int startRow = exportExcelContextInformation(values, model, title);
		for (ExcelValue value : ExcelExportSupport.newInstance().excelValuesFromTable(table, startRow)) {
			if (value.getRow() == startRow) {
				formatHeaderValueForExport(value);
			}
			values.add(value);
		}
		return values.toArray(new ExcelValue[0]);
	}

	/**
	 * Adds the type and name of the given chart model to the values of a chart export.
	 * 
	 * @see #CONTEXT_TYPE
	 * @see #CONTEXT_NAME
	 */
	public void exportAdditionalPPTContextValues(Map<String, Object> valueMap, Object context) {
		valueMap.put(CONTEXT_TYPE, getContextType(context));
		valueMap.put(CONTEXT_NAME, getContextName(context));
	}

	private String getContextType(Object model) {
		return model instanceof Wrapper ? ((Wrapper) model).tType().getName() : null;
	}

	/**
	 * The label of the model; for a structure element its path from the root, "Root > ... > Name".
	 */
	private String getContextName(Object model) {
		String name = MetaResourceProvider.INSTANCE.getLabel(model);
		if (model instanceof StructuredElement) {
			for (StructuredElement parent = ((StructuredElement) model).getParent(); parent != null; parent = parent.getParent()) {
				name = parent.getName() + " > " + name;
			}
		}
		return name;
	}
}
