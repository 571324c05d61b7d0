/*
 * Stand-in for the absent host framework: the in-memory workflow engine: running processes by the id of
 * their workflow instance.
 */
package com.cyrarix.extensions.ewe;

import com.cyrarix.basic.TLID;
import com.cyrarix.extensions.ewe.model.WorkflowProcess;
import com.cyrarix.extensions.ewe.model.WorkflowProcessActivity;
import com.cyrarix.extensions.ewe.wrap.WorkflowInstance;
import com.cyrarix.knowledge.service.KBUtils;

import java.util.HashMap;
import java.util.Map;

public class EWEDriver {

	private static final EWEDriver INSTANCE = new EWEDriver();

	private final Map<TLID, WorkflowProcess> _processes = new HashMap<>();

	public static EWEDriver getInstance() {
		return INSTANCE;
	}

	public static EWEDriver getProcessContext() {
		return INSTANCE;
	}

	public WorkflowProcess getWorkflowProcess(TLID instanceId) {
		return _processes.get(instanceId);
	}

	public WorkflowProcess startProcess(WorkflowInstance instance) {
		WorkflowProcess result = new WorkflowProcess(instance);
		_processes.put(KBUtils.getWrappedObjectName(instance), result);
		return result;
	}

	public void commitWorklistEntry(WorkflowProcessActivity activity) {
		activity.commit();
	}
}
