/*
 * Stand-in for the absent host framework: gives a column its filters.
 */
package com.cyrarix.layout.table.component;

import com.cyrarix.layout.table.TableFilter;
import com.cyrarix.layout.table.TableViewModel;

public interface TableFilterProvider {

	TableFilter createTableFilter(TableViewModel table, String filterPosition);
}
