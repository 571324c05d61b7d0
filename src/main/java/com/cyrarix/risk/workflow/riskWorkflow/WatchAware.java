/*
 * Lets workflow performers arm and clear a workflow instance's change watch.
 */
package com.cyrarix.risk.workflow.riskWorkflow;

public interface WatchAware {
    
    void setWatch();
    
    void resetWatch();
}
