/*
 * Stand-in for the absent host framework: a revision of the knowledge base. The in-memory knowledge base
 * keeps no history, so its objects live in the current revision only.
 */
package com.cyrarix.knowledge.service;

public final class Revision {

	public static final Revision CURRENT = new Revision();

	private Revision() {
	}

	public boolean isCurrent() {
		return this == CURRENT;
	}

	@Override
	public String toString() {
		return "CURRENT";
	}
}
