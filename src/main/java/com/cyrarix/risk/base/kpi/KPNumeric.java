package com.cyrarix.risk.base.kpi;

import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.wrap.unit.Unit;

/**
 * A KPI of the model type "KPI.Numeric": its values are numbers in its unit.
 */
public class KPNumeric extends AbstractKPIndicator implements NumericKPI {

	/** Name of the attribute holding the unit. */
	public static final String ATT_UNIT = "unit";

	/**
	 * Create a numeric KPI for the given knowledge object.
	 */
	public KPNumeric(KnowledgeObject ko) {
		super(ko);
	}

	@Override
	public Unit getUnit() {
		return (Unit) getValue(ATT_UNIT);
	}
}
