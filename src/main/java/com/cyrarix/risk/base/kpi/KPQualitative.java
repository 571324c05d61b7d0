package com.cyrarix.risk.base.kpi;

import com.cyrarix.knowledge.objects.KnowledgeObject;

/**
 * A KPI of the model type "KPI.Qualitative": its values are elements of a list of qualities.
 */
public class KPQualitative extends AbstractKPIndicator {

	/**
	 * Create a qualitative KPI for the given knowledge object.
	 */
	public KPQualitative(KnowledgeObject ko) {
		super(ko);
	}
}
