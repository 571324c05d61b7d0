/*
 * Stand-in for the absent host framework: an entry of a process agenda, running until committed.
 */
package com.cyrarix.extensions.ewe.model;

public class WorkflowProcessActivity {

	private boolean _running = true;

	public boolean isRunning() {
		return _running;
	}

	public void commit() {
		_running = false;
	}
}
