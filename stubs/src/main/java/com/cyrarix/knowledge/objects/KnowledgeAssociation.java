/*
 * Stand-in for the absent host framework: a typed link from one object to another.
 */
package com.cyrarix.knowledge.objects;

public class KnowledgeAssociation {

	private final KnowledgeObject _source;

	private final KnowledgeObject _destination;

	private final String _type;

	public KnowledgeAssociation(KnowledgeObject source, KnowledgeObject destination, String type) {
		_source = source;
		_destination = destination;
		_type = type;
	}

	public KnowledgeObject getSourceObject() {
		return _source;
	}

	public KnowledgeObject getDestinationObject() {
		return _destination;
	}

	public void delete() {
		_source.associationList(_type).remove(_destination);
	}
}
