/*
 * Stand-in for the absent host framework: a transaction of the in-memory knowledge base. Writes
 * apply at once; commit keeps them, rollback before commit puts the old values back, rollback
 * after commit does nothing.
 */
package com.cyrarix.knowledge.service;

import java.util.ArrayList;
import java.util.List;

import com.cyrarix.knowledge.objects.KnowledgeObject;

public class Transaction {

	private final KnowledgeBase _kb;

	private final List<Object[]> _undo = new ArrayList<>();

	private boolean _open = true;

	Transaction(KnowledgeBase kb) {
		_kb = kb;
	}

	void written(KnowledgeObject object, String attribute, Object oldValue) {
		_undo.add(new Object[] { object, attribute, oldValue });
	}

	public void commit() {
		if (_open) {
			_open = false;
			_kb.endTransaction(this);
		}
	}

	public void rollback() {
		if (_open) {
			_open = false;
			_kb.endTransaction(this);
			for (int n = _undo.size() - 1; n >= 0; n--) {
				Object[] write = _undo.get(n);
				((KnowledgeObject) write[0]).setAttributeValue((String) write[1], write[2]);
			}
		}
	}
}
