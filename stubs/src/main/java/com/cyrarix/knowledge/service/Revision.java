/*
 * Stand-in for the absent host framework: a revision of the knowledge base. The stand-in keeps no
 * history, so the current revision is the only one.
 */
package com.cyrarix.knowledge.service;

public class Revision {

	public static final Revision CURRENT = new Revision(Long.MAX_VALUE);

	private final long _commitNumber;

	private Revision(long commitNumber) {
		_commitNumber = commitNumber;
	}

	public long getCommitNumber() {
		return _commitNumber;
	}

	public boolean isCurrent() {
		return this == CURRENT;
	}

	@Override
	public String toString() {
		return "CURRENT";
	}
}
