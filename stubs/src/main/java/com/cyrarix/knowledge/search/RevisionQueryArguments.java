/*
 * Stand-in for the absent host framework: arguments of a search. The stand-in keeps no history, so the
 * requested revision changes nothing.
 */
package com.cyrarix.knowledge.search;

public class RevisionQueryArguments {

	public RevisionQueryArguments setRequestedRevision(long revision) {
		return this;
	}
}
