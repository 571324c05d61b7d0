package com.cyrarix.risk.layout.form.treetable.export;

import com.cyrarix.base.office.excel.ExcelValue;
import com.cyrarix.layout.provider.MetaResourceProvider;
import com.cyrarix.layout.tree.model.TLTreeNode;
import com.cyrarix.risk.export.ExportContext;
import com.cyrarix.risk.export.renderer.ExcelRenderer;

import java.util.List;

/**
 * Writes a node of a generic tree table: the label of its business object, indented by two
 * spaces per level below the root.
 */
public class DefaultGenericExcelNodeRenderer implements ExcelRenderer {

	@Override
	public void write(ExportContext context, List excelValues, int row, int column, Object value) {
		TLTreeNode theNode = (TLTreeNode) value;
		StringBuilder theText = new StringBuilder();
		for (TLTreeNode theParent = theNode.getParent(); theParent != null; theParent = theParent.getParent()) {
			theText.append("  ");
		}
		theText.append(MetaResourceProvider.INSTANCE.getLabel(theNode.getBusinessObject()));
		excelValues.add(new ExcelValue(row, column, theText.toString()));
	}
}
