/*
 * Stand-in for the absent host framework: filters a column by the labels of its values; headless, the filter offers none to pick and passes every row.
 */
package com.cyrarix.layout.table.filter;

import java.util.List;

import com.cyrarix.layout.table.TableFilter;
import com.cyrarix.layout.table.TableViewModel;
import com.cyrarix.layout.table.component.TableFilterProvider;

public class LabelFilterProvider implements TableFilterProvider {

	public static final LabelFilterProvider INSTANCE = new LabelFilterProvider();

	@Override
	public TableFilter createTableFilter(TableViewModel table, String filterPosition) {
		return new TableFilter(null, List.of(), false);
	}
}
