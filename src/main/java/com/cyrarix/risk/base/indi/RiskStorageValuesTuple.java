package com.cyrarix.risk.base.indi;

/**
 * The values stored for one rating in an {@link AbstractRiskItemStorage}: the number (column
 * VALUE), the comment (column SVAL) and the flags (column FVAL).
 */
public class RiskStorageValuesTuple {

	/** Flag of a rating that counts for the indicator report. */
	public static final int REPORT_BIT = 1;

	private final Double value;

	private final String string;

	private final int flags;

	/**
	 * Creates the values of a rating.
	 * 
	 * @param aValue
	 *        The number, may be <code>null</code>.
	 * @param aString
	 *        The comment, may be <code>null</code>.
	 * @param someFlags
	 *        The flags, e.g. {@link #REPORT_BIT}.
	 */
	public RiskStorageValuesTuple(Double aValue, String aString, int someFlags) {
		this.value = aValue;
		this.string = aString;
		this.flags = someFlags;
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
	 * The flags.
	 */
	public int getFlags() {
		return this.flags;
	}

	/**
	 * Whether no number is stored.
	 */
	public boolean isValNull() {
		return this.value == null;
	}
}
