/*
 * Stand-in for the absent host framework: the identifier of a knowledge object.
 */
package com.cyrarix.basic;

public final class TLID implements Comparable<TLID> {

	private final long _id;

	public TLID(long id) {
		_id = id;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof TLID && ((TLID) obj)._id == _id;
	}

	@Override
	public int compareTo(TLID other) {
		return Long.compare(_id, other._id);
	}

	@Override
	public int hashCode() {
		return Long.hashCode(_id);
	}

	@Override
	public String toString() {
		return Long.toString(_id);
	}
}
