/*
 * Stand-in for the absent host framework: the business view of a knowledge object.
 */
package com.cyrarix.knowledge.wrap;

import com.cyrarix.knowledge.service.KnowledgeBase;
import com.cyrarix.basic.TLID;
import com.cyrarix.dob.meta.MOStructure;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.model.TLClass;
import com.cyrarix.model.TLObject;

public interface Wrapper extends TLObject {

	String getName();

	Object getValue(String attribute);

	void setValue(String attribute, Object value);

	boolean tValid();

	default KnowledgeBase getKnowledgeBase() {
		return tHandle().getKnowledgeBase();
	}

	KnowledgeObject tHandle();

	MOStructure tTable();

	TLClass tType();

	TLID tIdLocal();
}
