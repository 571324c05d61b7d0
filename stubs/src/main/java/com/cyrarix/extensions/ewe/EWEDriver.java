/*
 * Stand-in for the absent host framework: the in-memory workflow engine: the processes of the current
 * knowledge base by the id of their workflow instance.
 */
package com.cyrarix.extensions.ewe;

import com.cyrarix.basic.TLID;
import com.cyrarix.extensions.ewe.model.WorkflowProcess;
import com.cyrarix.extensions.ewe.model.WorkflowProcessActivity;
import com.cyrarix.extensions.ewe.wrap.WorkflowInstance;
import com.cyrarix.knowledge.service.KBUtils;
import com.cyrarix.knowledge.service.KnowledgeBase;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EWEDriver {

	private static final EWEDriver INSTANCE = new EWEDriver();

	private final Map<TLID, WorkflowProcess> _processes = new HashMap<>();

	private KnowledgeBase _kb;

	public static EWEDriver getInstance() {
		return INSTANCE;
	}

	public static EWEDriver getProcessContext() {
		return INSTANCE;
	}

	public WorkflowProcess getWorkflowProcess(TLID instanceId) {
		return processes().get(instanceId);
	}

	/** Registers a process of the given steps for the instance; it runs from its first step if start. */
	public WorkflowProcess startProcess(WorkflowInstance instance, List<String[]> steps, boolean start) {
		WorkflowProcess result = new WorkflowProcess(instance, steps);
		processes().put(KBUtils.getWrappedObjectName(instance), result);
		if (start) {
			result.proceed(0);
		}
		return result;
	}

	public void commitWorklistEntry(WorkflowProcessActivity activity) {
		activity.commit();
	}

	private Map<TLID, WorkflowProcess> processes() {
		KnowledgeBase kb = KnowledgeBaseFactory.getInstance().getDefaultKnowledgeBase();
		if (kb != _kb) {
			_kb = kb;
			_processes.clear();
		}
		return _processes;
	}
}
