package com.cyrarix.risk.base.kpi;

import com.cyrarix.element.structured.wrap.AttributedStructuredElementWrapper;
import com.cyrarix.knowledge.objects.KnowledgeObject;

/**
 * A category of the KPI tree, of the model type {@link #TYPE}: its children are KPIs.
 */
public class KPCategory extends AttributedStructuredElementWrapper {

	/** Name of the model type of KPI categories. */
	public static final String TYPE = "KPI.Category";

	/**
	 * Create a category for the given knowledge object.
	 */
	public KPCategory(KnowledgeObject ko) {
		super(ko);
	}
}
