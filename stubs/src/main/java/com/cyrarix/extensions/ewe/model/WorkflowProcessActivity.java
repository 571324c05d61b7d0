/*
 * Stand-in for the absent host framework: a task of a process agenda, running until committed; the
 * commit moves its process on.
 */
package com.cyrarix.extensions.ewe.model;

public class WorkflowProcessActivity {

	private final WorkflowProcess _process;

	private final int _step;

	private boolean _running = true;

	public WorkflowProcessActivity(WorkflowProcess process, int step) {
		_process = process;
		_step = step;
	}

	public boolean isRunning() {
		return _running;
	}

	public void commit() {
		if (_running) {
			_running = false;
			_process.proceed(_step + 1);
		}
	}
}
