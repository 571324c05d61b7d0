package com.cyrarix.risk.base.report;

/**
 * A point of a risk chart: the label drawn at the point and the object it stands for.
 */
public class RiskIndexVO {

	private final String label;

	private final Object object;

	/**
	 * Creates a point with the given label for the given object.
	 */
	public RiskIndexVO(String aLabel, Object anObject) {
		this.label = aLabel;
		this.object = anObject;
	}

	/**
	 * The label drawn at the point.
	 */
	public String getLabel() {
		return this.label;
	}

	/**
	 * The object the point stands for.
	 */
	public Object getObject() {
		return this.object;
	}
}
