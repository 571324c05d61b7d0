/*
 * Stand-in for the absent host framework: a workflow process: its instance, state (0 running) and agenda.
 */
package com.cyrarix.extensions.ewe.model;

import com.cyrarix.extensions.ewe.wrap.WorkflowInstance;

import java.util.ArrayList;
import java.util.List;

public class WorkflowProcess {

	private final WorkflowInstance _instance;

	private final List<WorkflowProcessActivity> _agenda = new ArrayList<>();

	private int _state;

	public WorkflowProcess(WorkflowInstance instance) {
		_instance = instance;
	}

	public WorkflowInstance getWorkflowInstance() {
		return _instance;
	}

	public int getState() {
		return _state;
	}

	public void stop() {
		_state = 1;
	}

	public List<WorkflowProcessActivity> getAgenda() {
		return _agenda;
	}
}
