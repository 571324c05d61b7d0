/*
 * Stand-in for the absent host framework: an element of a FastList.
 */
package com.cyrarix.knowledge.wrap.list;

import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.wrap.AbstractWrapper;

public class FastListElement extends AbstractWrapper {

	public static final String TYPE = "FastListElement";

	private FastList _list;

	public FastListElement(KnowledgeObject ko) {
		super(ko);
	}

	public static FastListElement getElementByName(String name) {
		return FastList.findElement(name);
	}

	public FastList getList() {
		return _list;
	}

	void setList(FastList list) {
		_list = list;
	}
}
