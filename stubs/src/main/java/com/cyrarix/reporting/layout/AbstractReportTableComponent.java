/*
 * Stand-in for the absent host framework: a table of report results with an Excel export from
 * a template; the stand-in shows the rows (the export is not part of it).
 */
package com.cyrarix.reporting.layout;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.layout.table.component.TableComponent;

public abstract class AbstractReportTableComponent extends TableComponent {

	public interface Config extends TableComponent.Config {
		// No further properties.
	}

	public AbstractReportTableComponent(InstantiationContext context, Config config) throws ConfigurationException {
		super(context, config);
	}

	protected abstract String getDownloadName();

	protected abstract String getExcelTemplateName();
}
