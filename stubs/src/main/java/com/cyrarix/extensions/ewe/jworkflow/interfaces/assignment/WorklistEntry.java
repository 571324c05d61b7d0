/*
 * Stand-in for the absent host framework: an entry of a worklist, within its process.
 */
package com.cyrarix.extensions.ewe.jworkflow.interfaces.assignment;

import com.cyrarix.extensions.ewe.model.WorkflowProcess;

public class WorklistEntry {

	private final WorkflowProcess _process;

	public WorklistEntry(WorkflowProcess process) {
		_process = process;
	}

	public WorkflowProcess getWorkflowProcess() {
		return _process;
	}
}
