package com.cyrarix.risk.base.indi;

/**
 * The values stored for one rating in an {@link AbstractRiskItemStorage}: the number (column
 * VALUE) and the comment (column SVAL).
 */
public class RiskStorageValuesTuple {

	/** Flag (column FVAL) of a rating that counts for the indicator report. */
	public static final int REPORT_BIT = 1;

	private final Double value;

	private final String string;

	/**
	 * Creates the values of a rating.
	 * 
	 * @param aValue
	 *        The number, may be <code>null</code>.
	 * @param aString
	 *        The comment, may be <code>null</code>.
	 */
	public RiskStorageValuesTuple(Double aValue, String aString) {
		this.value = aValue;
		this.string = aString;
	}

	/**
	 * The number, may be <code>null</code>.
	 */
	public Double getValue() {
		return this.value;
	}

	/**
	 * The comment, may be <code>null</code>.
	 */
	public String getString() {
		return this.string;
	}

	/**
	 * Whether no number is stored.
	 */
	public boolean isValNull() {
		return this.value == null;
	}
}
