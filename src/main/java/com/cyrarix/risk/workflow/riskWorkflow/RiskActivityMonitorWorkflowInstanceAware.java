package com.cyrarix.risk.workflow.riskWorkflow;

/**
 * Interface for objects that may be linked to a {@link #getActivityWatchProcess() process}
 * monitoring their activities.
 * 
 */
public interface RiskActivityMonitorWorkflowInstanceAware {

	/**
	 * The process that monitors the object for changes of its activities.
	 */
	RiskActivityMonitorWorkflowInstance getActivityWatchProcess();

}
