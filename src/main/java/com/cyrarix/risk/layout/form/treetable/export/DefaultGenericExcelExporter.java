package com.cyrarix.risk.layout.form.treetable.export;

import com.cyrarix.basic.util.ResKey;
import com.cyrarix.layout.tree.model.TLTreeNode;
import com.cyrarix.risk.export.AbstractExcelExporter;
import com.cyrarix.risk.export.ExportContext;
import com.cyrarix.risk.export.renderer.ExcelRenderer;
import com.cyrarix.risk.layout.form.treetable.component.configuration.GenericTreeTableConfiguration;
import com.cyrarix.risk.layout.form.treetable.model.GenericTreeTableModel;

import java.util.List;

/**
 * Exports a generic tree table to Excel: a header row with the column names, then one row per
 * shown node, depth first: the node in the first column, its column values in the next ones.
 */
public class DefaultGenericExcelExporter extends AbstractExcelExporter {

	private final ResKey downloadFileKey;

	private final String templateFileName;

	private final boolean autoFitColumns;

	private final ExcelRenderer headerRenderer;

	private final ExcelRenderer cellRenderer;

	private final ExcelRenderer nodeRenderer;

	/**
	 * Creates an exporter with the given file names and renderers.
	 * 
	 * @param aDownloadFileKey
	 *        The key of the name of the file to download.
	 * @param aTemplateFileName
	 *        The template of the Excel file.
	 * @param anAutoFitColumns
	 *        Whether the columns are fitted to their content.
	 * @param aHeaderRenderer
	 *        Writes the column names.
	 * @param aCellRenderer
	 *        Writes the column values of the nodes.
	 * @param aNodeRenderer
	 *        Writes the nodes themselves.
	 */
	public DefaultGenericExcelExporter(ResKey aDownloadFileKey, String aTemplateFileName, boolean anAutoFitColumns,
			ExcelRenderer aHeaderRenderer, ExcelRenderer aCellRenderer, ExcelRenderer aNodeRenderer) {
		this.downloadFileKey = aDownloadFileKey;
		this.templateFileName = aTemplateFileName;
		this.autoFitColumns = anAutoFitColumns;
		this.headerRenderer = aHeaderRenderer;
		this.cellRenderer = aCellRenderer;
		this.nodeRenderer = aNodeRenderer;
	}

	@Override
	protected void generateExcelValues(List values, ExportContext context) {
		GenericTreeTableConfiguration theConfiguration =
			(GenericTreeTableConfiguration) context.get(DefaultGenericTreeTableExportContext.PROPERTY_CONFIGURATION);
		GenericTreeTableModel theModel = (GenericTreeTableModel) context.get(DefaultGenericTreeTableExportContext.PROPERTY_TREE_MODEL);
		String[] theColumns = theModel.getColumnNames();
		for (int i = 0; i < theColumns.length; i++) {
			this.headerRenderer.write(context, values, 0, i + 1, theColumns[i]);
		}
		TLTreeNode theRoot = theModel.getRoot();
		if (theConfiguration.isRootVisible()) {
			writeNode(values, context, theModel, theRoot, 1);
		} else {
			writeChildren(values, context, theModel, theRoot, 1);
		}
	}

	/**
	 * Writes the row of the given node in the given row and the rows of its children below.
	 * 
	 * @return The next free row.
	 */
	private int writeNode(List values, ExportContext context, GenericTreeTableModel aModel, TLTreeNode aNode, int aRow) {
		this.nodeRenderer.write(context, values, aRow, 0, aNode);
		String[] theColumns = aModel.getColumnNames();
		for (int i = 0; i < theColumns.length; i++) {
			this.cellRenderer.write(context, values, aRow, i + 1, aModel.getNodeAccessor().getValue(aNode, theColumns[i]));
		}
		return writeChildren(values, context, aModel, aNode, aRow + 1);
	}

	private int writeChildren(List values, ExportContext context, GenericTreeTableModel aModel, TLTreeNode aNode, int aRow) {
		int theRow = aRow;
		for (TLTreeNode theChild : aNode.getChildren()) {
			theRow = writeNode(values, context, aModel, theChild, theRow);
		}
		return theRow;
	}

	@Override
	public boolean isAutoFitColumns() {
		return this.autoFitColumns;
	}

	@Override
	public String getDownloadFileName(ExportContext context) {
		return this.downloadFileKey == null ? null : this.downloadFileKey.getKey();
	}

	@Override
	public String getTemplateFileName(ExportContext context) {
		return this.templateFileName;
	}
}
