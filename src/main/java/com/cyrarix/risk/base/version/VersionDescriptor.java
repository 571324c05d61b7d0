package com.cyrarix.risk.base.version;

/**
 * Describes a version of a structure element's items: its time, its sequence number and the
 * holder of its items. Versions are equal by ID; they sort by sequence number, oldest first,
 * and {@link RiskItemVersionManager#CURRENT_VERSION} last.
 */
public class VersionDescriptor implements Comparable<VersionDescriptor> {

	/**
	 * The ID of the current version.
	 */
	public static final String CURRENT_ID = "CURRENT";

	private final long timeStamp;

	private final int sequenceNumber;

	private final RiskItemVersionHolder holder;

	/**
	 * Creates a descriptor.
	 *
	 * @param aTimeStamp The time of the version; a negative value means now.
	 * @param aSequenceNumber The number of the version, counted from 1.
	 * @param aHolder The holder of the version's items; <code>null</code> for the current version.
	 */
	public VersionDescriptor(long aTimeStamp, int aSequenceNumber, RiskItemVersionHolder aHolder) {
		timeStamp = aTimeStamp < 0 ? System.currentTimeMillis() : aTimeStamp;
		sequenceNumber = aSequenceNumber;
		holder = aHolder;
	}

	/**
	 * "CURRENT" for the current version, else the ID of the version holder.
	 */
	public String getID() {
		return holder == null ? CURRENT_ID : holder.tIdLocal().toString();
	}

	/**
	 * The number of the version.
	 */
	public int getSequenceNumber() {
		return sequenceNumber;
	}

	/**
	 * The time of the version in milliseconds; now for the current version.
	 */
	public long getTimeStamp() {
		return holder == null ? System.currentTimeMillis() : timeStamp;
	}

	@Override
	public int compareTo(VersionDescriptor anOther) {
		return Integer.compare(sequenceNumber, anOther.sequenceNumber);
	}

	@Override
	public boolean equals(Object anOther) {
		return anOther instanceof VersionDescriptor && getID().equals(((VersionDescriptor) anOther).getID());
	}

	@Override
	public int hashCode() {
		return getID().hashCode();
	}

	@Override
	public String toString() {
		return getID() + "#" + sequenceNumber;
	}
}
