/*
 * Stand-in for the absent host framework: a navigation along an association type, outgoing or incoming.
 */
package com.cyrarix.knowledge.objects;

public class AssociationQuery {

	private final String _association;

	private final boolean _incoming;

	private AssociationQuery(String association, boolean incoming) {
		_association = association;
		_incoming = incoming;
	}

	public static AssociationQuery outgoing(String association) {
		return new AssociationQuery(association, false);
	}

	public static AssociationQuery incoming(String association) {
		return new AssociationQuery(association, true);
	}

	@Override
	public String toString() {
		return (_incoming ? "<-" : "->") + _association;
	}
}
