/*
 * Stand-in for the absent host framework: a table screen with an office export of what it shows
 * (the column names, then the rows); "save FILE" writes it as .xlsx.
 */
package com.cyrarix.knowledge.gui.layout.table;

import java.util.Map;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.layout.progress.DefaultProgressInfo;
import com.cyrarix.layout.table.TableData;
import com.cyrarix.layout.table.component.TableComponent;
import com.cyrarix.tool.export.AbstractOfficeExportHandler.OfficeExportValueHolder;
import com.cyrarix.tool.export.ExcelExportSupport;
import com.cyrarix.tool.export.ExportAware;

public class OfficeExportAccessorTableComponent extends TableComponent implements ExportAware {

	public interface Config extends TableComponent.Config {
		// No further properties.
	}

	protected TableData tableControl;

	public OfficeExportAccessorTableComponent(InstantiationContext context, Config config) throws ConfigurationException {
		super(context, config);
	}

	@Override
	public OfficeExportValueHolder getExportValues(DefaultProgressInfo info, Map arguments) {
		tableControl = new TableData(this);
		return new OfficeExportValueHolder(null, getName() + ".xlsx", ExcelExportSupport.newInstance().excelValuesFromTable(tableControl, 0), true);
	}
}
