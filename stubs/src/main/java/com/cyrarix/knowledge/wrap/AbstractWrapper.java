/*
 * Stand-in for the absent host framework: the base of wrappers: attributes are read from and written to
 * the knowledge object; a ChangeAware wrapper hears of each change before it is applied.
 */
package com.cyrarix.knowledge.wrap;

import com.cyrarix.basic.TLID;
import com.cyrarix.dob.meta.MOStructure;
import com.cyrarix.element.meta.ChangeAware;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.objects.LifecycleAttributes;
import com.cyrarix.knowledge.service.KnowledgeBase;
import com.cyrarix.model.TLClass;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public abstract class AbstractWrapper implements Wrapper {

	private final KnowledgeObject _ko;

	protected AbstractWrapper(KnowledgeObject ko) {
		_ko = ko;
	}

	@Override
	public String getName() {
		return (String) getValue("name");
	}

	@Override
	public Object getValue(String attribute) {
		return _ko.getAttributeValue(attribute);
	}

	@Override
	public void setValue(String attribute, Object value) {
		if (this instanceof ChangeAware) {
			((ChangeAware) this).notifyPreChange(attribute, value);
		}
		_ko.setAttributeValue(attribute, value);
	}

	@Override
	public boolean tValid() {
		return _ko.isAlive();
	}

	@Override
	public KnowledgeObject tHandle() {
		return _ko;
	}

	@Override
	public MOStructure tTable() {
		return _ko.getType().getTable();
	}

	@Override
	public TLClass tType() {
		return _ko.getType();
	}

	@Override
	public TLID tIdLocal() {
		return _ko.getObjectName();
	}

	public KnowledgeBase getKnowledgeBase() {
		return _ko.getKnowledgeBase();
	}

	public Set<String> getAllAttributeNames() {
		return new HashSet<>(_ko.getAttributeNames());
	}

	public void touch() {
		_ko.setAttributeValue(LifecycleAttributes.MODIFIED, new Date());
	}

	public boolean deleteKnowledgeObject() {
		_ko.delete();
		return true;
	}

	@Override
	public String toString() {
		return String.valueOf(getName());
	}
}
