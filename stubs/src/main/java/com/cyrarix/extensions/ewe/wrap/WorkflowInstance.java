/*
 * Stand-in for the absent host framework: the business object of a workflow process.
 */
package com.cyrarix.extensions.ewe.wrap;

import com.cyrarix.extensions.ewe.EWEDriver;
import com.cyrarix.extensions.ewe.actorMapping.FrameBasedMappingProvider;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.service.KBUtils;
import com.cyrarix.knowledge.wrap.AbstractWrapper;

public class WorkflowInstance extends AbstractWrapper {

	public WorkflowInstance(KnowledgeObject ko) {
		super(ko);
	}

	/** The mapping of the given actor of the process's tasks; null if no task names it. */
	public FrameBasedMappingProvider getFrameBasedMappingProvider(String actor) {
		return EWEDriver.getProcessContext().getWorkflowProcess(KBUtils.getWrappedObjectName(this)).getMappingProvider(actor);
	}
}
