/*
 * Stand-in for the absent host framework: a unit of changes. Its commit tells the screens of the objects
 * created and deleted since it began; a rollback after the commit does nothing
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

	private boolean _done;

	Transaction(KnowledgeBase kb) {
		_kb = kb;
		_before.addAll(kb.getAllKnowledgeObjects());
	}

	public void commit() {
		_done = true;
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
		LayoutComponent.publishModelEvents(created, deleted);
	}

	/** Changes are applied at once in memory: nothing to undo. */
	public void rollback() {
		_done = true;
	}
}
