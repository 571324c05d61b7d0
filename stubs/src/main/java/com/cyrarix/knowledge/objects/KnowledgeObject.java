/*
 * Stand-in for the absent host framework: an object of the knowledge base: a model type, an id, attribute
 * values and validity. Outgoing associations are held as list values under the association's
 * name.
 */
package com.cyrarix.knowledge.objects;

import com.cyrarix.basic.TLID;
import com.cyrarix.knowledge.service.KnowledgeBase;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.model.TLClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KnowledgeObject implements KnowledgeItem {

	private final KnowledgeBase _kb;

	private final TLID _id;

	private final TLClass _type;

	private final Map<String, Object> _values = new HashMap<>();

	private boolean _alive = true;

	private Wrapper _wrapper;

	public KnowledgeObject(KnowledgeBase kb, TLID id, TLClass type) {
		_kb = kb;
		_id = id;
		_type = type;
	}

	@Override
	public TLID getObjectName() {
		return _id;
	}

	public KnowledgeBase getKnowledgeBase() {
		return _kb;
	}

	public TLClass getType() {
		return _type;
	}

	public boolean isAlive() {
		return _alive;
	}

	public Object getAttributeValue(String name) {
		return _values.get(name);
	}

	public void setAttributeValue(String name, Object value) {
		_kb.written(this, name, _values.put(name, value));
	}

	public Set<String> getAttributeNames() {
		return _values.keySet();
	}

	public Wrapper getWrapper() {
		return _wrapper;
	}

	public void setWrapper(Wrapper wrapper) {
		_wrapper = wrapper;
	}

	public Iterator<KnowledgeAssociation> getOutgoingAssociations(String type) {
		List<KnowledgeAssociation> result = new ArrayList<>();
		for (KnowledgeObject destination : associationList(type)) {
			result.add(new KnowledgeAssociation(this, destination, type));
		}
		return result.iterator();
	}

	public Iterator<KnowledgeAssociation> getIncomingAssociations(String type) {
		List<KnowledgeAssociation> result = new ArrayList<>();
		for (KnowledgeObject source : _kb.getAllKnowledgeObjects()) {
			if (source.associationList(type).contains(this)) {
				result.add(new KnowledgeAssociation(source, this, type));
			}
		}
		return result.iterator();
	}

	@SuppressWarnings("unchecked")
	List<KnowledgeObject> associationList(String type) {
		return (List<KnowledgeObject>) _values.computeIfAbsent(type, key -> new ArrayList<KnowledgeObject>());
	}

	/** Deletes this object and every association and reference to it. */
	public void delete() {
		_alive = false;
		_kb.remove(this);
		for (KnowledgeObject other : _kb.getAllKnowledgeObjects()) {
			for (Map.Entry<String, Object> entry : other._values.entrySet()) {
				Object value = entry.getValue();
				if (value instanceof List) {
					((List<?>) value).remove(this);
					if (_wrapper != null && ((List<?>) value).contains(_wrapper)) {
						((List<?>) value).remove(_wrapper);
					}
				} else if (value == this || (_wrapper != null && value == _wrapper)) {
					entry.setValue(null);
				}
			}
		}
	}

	public void addAssociation(KnowledgeObject destination, String type) {
		associationList(type).add(destination);
	}

	@Override
	public String toString() {
		return _type.getName() + ":" + _id;
	}
}
