/*
 * Stand-in for the absent host framework: the grid editor component, a table whose shown values
 * pass a format hook.
 */
package com.cyrarix.element.layout.grid;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.layout.table.TableViewModel;
import com.cyrarix.layout.table.component.TableComponent;
import com.cyrarix.layout.table.model.Column;

public class GridComponent extends TableComponent {

	public interface Config extends TableComponent.Config {
		// No further properties.
	}

	public GridComponent(InstantiationContext context, Config config) throws ConfigurationException {
		super(context, config);
	}

	public Object formatValue(Object value, TableViewModel model, int row, Column column) {
		return value;
	}

	protected Object getRowObject(TableViewModel model, int row) {
		return model.getDisplayedRows().get(row);
	}

	protected String getExportTitle() {
		return getName();
	}
}
