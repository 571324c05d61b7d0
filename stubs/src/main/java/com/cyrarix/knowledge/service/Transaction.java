/*
 * Stand-in for the absent host framework: a transaction of the in-memory knowledge base. Writes
 * apply at once; commit keeps them and tells the screens of the objects created, changed (written
 * or reported changed) and deleted since it began; rollback before commit puts the old values
 * back, rollback after commit does nothing.
 */
package com.cyrarix.knowledge.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.wrap.WrapperFactory;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.model.TLObject;

public class Transaction {

	private final KnowledgeBase _kb;

	private final Set<KnowledgeObject> _before = Collections.newSetFromMap(new IdentityHashMap<>());

	private final List<Object[]> _undo = new ArrayList<>();

	private final Set<KnowledgeObject> _changed = new LinkedHashSet<>();

	private boolean _open = true;

	Transaction(KnowledgeBase kb) {
		_kb = kb;
		_before.addAll(kb.getAllKnowledgeObjects());
	}

	void written(KnowledgeObject object, String attribute, Object oldValue) {
		_undo.add(new Object[] { object, attribute, oldValue });
		_changed.add(object);
	}

	void changed(KnowledgeObject object) {
		_changed.add(object);
	}

	public void commit() {
		if (!_open) {
			return;
		}
		_open = false;
		_kb.endTransaction(this);
		Set<KnowledgeObject> after = Collections.newSetFromMap(new IdentityHashMap<>());
		after.addAll(_kb.getAllKnowledgeObjects());
		List<Object> created = new ArrayList<>();
		for (KnowledgeObject object : after) {
			if (!_before.contains(object)) {
				created.add(WrapperFactory.getWrapper(object));
			}
		}
		Set<TLObject> deleted = new LinkedHashSet<>();
		for (KnowledgeObject object : _before) {
			if (!after.contains(object)) {
				deleted.add(WrapperFactory.getWrapper(object));
			}
		}
		List<Object> changed = new ArrayList<>();
		for (KnowledgeObject object : _changed) {
			if (_before.contains(object) && after.contains(object)) {
				changed.add(WrapperFactory.getWrapper(object));
			}
		}
		LayoutComponent.publishModelEvents(created, changed, deleted);
	}

	public void rollback() {
		if (!_open) {
			return;
		}
		_open = false;
		_kb.endTransaction(this);
		for (int n = _undo.size() - 1; n >= 0; n--) {
			Object[] write = _undo.get(n);
			((KnowledgeObject) write[0]).setAttributeValue((String) write[1], write[2]);
		}
	}
}
