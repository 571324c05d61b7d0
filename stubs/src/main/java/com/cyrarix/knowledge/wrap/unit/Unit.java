/*
 * Stand-in for the absent host framework: a unit of measurement, an object of the model type "unit".
 */
package com.cyrarix.knowledge.wrap.unit;

import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.wrap.AbstractWrapper;

public class Unit extends AbstractWrapper {

	public Unit(KnowledgeObject ko) {
		super(ko);
	}
}
