/*
 * Stand-in for the absent host framework: the identity of an object across its revisions.
 */
package com.cyrarix.knowledge.objects.identifier;

import com.cyrarix.basic.TLID;

public final class ObjectReference {

	private final String _table;

	private final TLID _id;

	public ObjectReference(String table, TLID id) {
		_table = table;
		_id = id;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ObjectReference && ((ObjectReference) obj)._id.equals(_id)
			&& ((ObjectReference) obj)._table.equals(_table);
	}

	@Override
	public int hashCode() {
		return _id.hashCode();
	}

	@Override
	public String toString() {
		return _table + ":" + _id;
	}
}
