package com.cyrarix.risk.export;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.knowledge.gui.layout.table.OfficeExportAccessorTableComponent;
import com.cyrarix.layout.progress.DefaultProgressInfo;
import com.cyrarix.tool.export.AbstractOfficeExportHandler;

import java.util.Map;

/** Export a table with context information.
 * 
 */
public class ContextInfoExportTableComponent extends OfficeExportAccessorTableComponent {

	/**
	 * Create component.
	 * 
	 * @param context
	 *        Instantiation context for potentially sub components.
	 * @param atts
	 *        Component configuration.
	 * @throws ConfigurationException
	 *         If an error occurred.
	 */
	public ContextInfoExportTableComponent(InstantiationContext context, OfficeExportAccessorTableComponent.Config atts) throws ConfigurationException {
		super(context, atts);
	}

	@Override
	public AbstractOfficeExportHandler.OfficeExportValueHolder getExportValues(DefaultProgressInfo info, Map arguments) {
		// The holder from the superclass is reused so its other settings stay as they are; only
		// its export data is replaced below.
		AbstractOfficeExportHandler.OfficeExportValueHolder holder = super.getExportValues(info, arguments);
		// Export data is rebuilt from the table control and the component model, titled by the
		// "exportTitle" resource, so the sheet includes context information.
		holder.exportData = RiskExportSupport.getInstance().excelValuesFromTableWithContextInfo(
			tableControl, getModel(), getResString("exportTitle"));
		return holder;
	}
}
