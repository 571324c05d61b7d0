/*
 * Stand-in for the absent host framework: the business object of a workflow process.
 */
package com.cyrarix.extensions.ewe.wrap;

import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.wrap.AbstractWrapper;

public class WorkflowInstance extends AbstractWrapper {

	public WorkflowInstance(KnowledgeObject ko) {
		super(ko);
	}
}
