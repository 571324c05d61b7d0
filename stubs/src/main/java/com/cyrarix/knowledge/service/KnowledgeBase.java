/*
 * Stand-in for the absent host framework: the in-memory knowledge base: the model's types and the objects
 * of those types.
 */
package com.cyrarix.knowledge.service;

import com.cyrarix.basic.TLID;
import com.cyrarix.dob.meta.MORepository;
import com.cyrarix.knowledge.objects.KnowledgeAssociation;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.objects.LifecycleAttributes;
import com.cyrarix.knowledge.search.RevisionQuery;
import com.cyrarix.knowledge.search.RevisionQueryArguments;
import com.cyrarix.model.TLClass;
import com.cyrarix.model.TLStructuredTypePart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class KnowledgeBase implements CommitHandler {

	private final MORepository _repository = new MORepository();

	private final Map<String, TLClass> _types = new LinkedHashMap<>();

	private final Map<TLID, KnowledgeObject> _objects = new LinkedHashMap<>();

	private final List<UpdateListener> _listeners = new CopyOnWriteArrayList<>();

	private long _nextId = 1;

	private Transaction _transaction;

	public MORepository getMORepository() {
		return _repository;
	}

	public void addType(TLClass type) {
		_types.put(type.getName(), type);
		_repository.getOrAdd(type.getTable());
	}

	/** The type of that name, else the first type stored in the table of that name. */
	public TLClass getType(String name) {
		TLClass result = _types.get(name);
		if (result == null) {
			for (TLClass type : _types.values()) {
				if (type.getTable().getName().equals(name)) {
					return type;
				}
			}
			throw new IllegalArgumentException("No type " + name);
		}
		return result;
	}

	public KnowledgeObject createKnowledgeObject(String typeName) {
		return createKnowledgeObject(getType(typeName));
	}

	public KnowledgeObject createKnowledgeObject(TLClass type) {
		TLID id = new TLID(_nextId++);
		KnowledgeObject result = new KnowledgeObject(this, id, type);
		result.setAttributeValue(LifecycleAttributes.CREATED, new Date());
		for (TLStructuredTypePart part : type.getAllParts()) {
			if ("objects".equals(part.getKind())) {
				result.setAttributeValue(part.getName(), new ArrayList<>());
			}
		}
		_objects.put(id, result);
		return result;
	}

	public KnowledgeAssociation createAssociation(KnowledgeObject source, KnowledgeObject destination, String type) {
		source.addAssociation(destination, type);
		return new KnowledgeAssociation(source, destination, type);
	}

	public Collection<KnowledgeObject> getAllKnowledgeObjects() {
		return new ArrayList<>(_objects.values());
	}

	public <T> List<T> search(RevisionQuery<T> query) {
		return query.resolve(this);
	}

	/** Searches the current state: the stand-in keeps no history. */
	public <T> List<T> search(RevisionQuery<T> query, RevisionQueryArguments arguments) {
		return query.resolve(this);
	}

	public KnowledgeObject getObject(TLID id) {
		return _objects.get(id);
	}

	public void addUpdateListener(UpdateListener listener) {
		if (!_listeners.contains(listener)) {
			_listeners.add(listener);
		}
	}

	@Override
	public void commit(UpdateEvent event) {
		for (UpdateListener listener : _listeners) {
			listener.notifyUpdate(this, event);
		}
	}

	public Transaction beginTransaction() {
		_transaction = new Transaction(this);
		return _transaction;
	}

	void endTransaction(Transaction transaction) {
		if (_transaction == transaction) {
			_transaction = null;
		}
	}

	/** Tells the open transaction of a write, so that its rollback can undo it. */
	public void written(KnowledgeObject object, String attribute, Object oldValue) {
		if (_transaction != null) {
			_transaction.written(object, attribute, oldValue);
		}
	}

	/** Tells the open transaction that the object changed, so that its commit announces it. */
	public void changed(KnowledgeObject object) {
		if (_transaction != null) {
			_transaction.changed(object);
		}
	}

	public void remove(KnowledgeObject object) {
		_objects.remove(object.getObjectName());
	}
}
