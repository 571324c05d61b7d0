package com.cyrarix.risk.base.kpi;

import com.cyrarix.knowledge.objects.KnowledgeObject;

/**
 * A KPI of the model type {@link #TYPE}: its values are elements of a list of qualities.
 */
public class KPQualitative extends AbstractKPIndicator {

	/** Name of the model type of qualitative KPIs. */
	public static final String TYPE = "KPI.Qualitative";

	/**
	 * Create a qualitative KPI for the given knowledge object.
	 */
	public KPQualitative(KnowledgeObject ko) {
		super(ko);
	}
}
