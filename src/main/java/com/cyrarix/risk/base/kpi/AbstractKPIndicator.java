package com.cyrarix.risk.base.kpi;

import com.cyrarix.element.structured.wrap.AttributedStructuredElementWrapper;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.wrap.list.FastListElement;

/**
 * A key performance indicator (KPI) of the KPI tree below {@link KPFactory#getRootCategory()}.
 * Its kind (attribute "kpiType") tells whether more, less or exactly the target is good, and it
 * holds the default configurations of the values of goals assigned to it.
 */
public abstract class AbstractKPIndicator extends AttributedStructuredElementWrapper {

	/** Name of the attribute holding the kind of the KPI, an element of the list below. */
	private static final String ATT_KPI_TYPE = "kpiType";

	/** Name of the list of KPI kinds. */
	private static final String KPI_TYPE_LIST = "kpi.type";

	/**
	 * Create a KPI for the given knowledge object.
	 */
	protected AbstractKPIndicator(KnowledgeObject ko) {
		super(ko);
	}

	/**
	 * Whether this KPI has numeric values in a unit, that is, whether it is a {@link NumericKPI}.
	 */
	public boolean isNumeric() {
		return this instanceof NumericKPI;
	}

	/**
	 * Whether this KPI has values from a list of qualities.
	 */
	public boolean isQualitative() {
		return this instanceof KPQualitative;
	}

	/**
	 * Whether higher values are better.
	 */
	public boolean isMaximum() {
		return hasKPIType("maximum");
	}

	/**
	 * Whether lower values are better.
	 */
	public boolean isMinimum() {
		return hasKPIType("minimum");
	}

	/**
	 * Whether the values should meet the target.
	 */
	public boolean isTarget() {
		return hasKPIType("target");
	}

	private boolean hasKPIType(String aKind) {
		FastListElement theType = (FastListElement) getValue(ATT_KPI_TYPE);
		return theType != null && theType.getName().equals(KPI_TYPE_LIST + '.' + aKind);
	}

	/**
	 * The configuration string of an assigned goal value this KPI gives for the goals assigned
	 * to it, <code>null</code> if it gives none.
	 *
	 * @param anAttribute
	 *        Name of the configuration, one of
	 *        {@link AssignedGoalValueConstraint#COMPLEX_CONFIG_ATTRIBUTES}.
	 */
	public String getAccessorConfig(String anAttribute) {
		return (String) getValue(anAttribute);
	}
}
