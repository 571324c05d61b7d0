/*
 * Stand-in for the absent host framework: a chart whose points lead to the objects behind them.
 */
package com.cyrarix.reporting.layout.meta.search;

import java.util.List;

public interface ChartGotoAware {

	List getGotoItems(String name, int series, int item);

	List getSearchResultColumns();
}
