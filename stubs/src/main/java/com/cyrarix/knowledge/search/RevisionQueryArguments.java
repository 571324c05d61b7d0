/*
 * Stand-in for the absent host framework: arguments of a search, the revision searched in.
 */
package com.cyrarix.knowledge.search;

public class RevisionQueryArguments {

	private long _revision;

	public RevisionQueryArguments setRequestedRevision(long revision) {
		_revision = revision;
		return this;
	}

	public long getRequestedRevision() {
		return _revision;
	}
}
