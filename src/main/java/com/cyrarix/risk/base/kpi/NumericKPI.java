package com.cyrarix.risk.base.kpi;

import com.cyrarix.knowledge.wrap.unit.Unit;

/**
 * A KPI whose values are numbers in a unit.
 */
public interface NumericKPI {

	/**
	 * The unit of the values, <code>null</code> if they have none.
	 */
	Unit getUnit();
}
