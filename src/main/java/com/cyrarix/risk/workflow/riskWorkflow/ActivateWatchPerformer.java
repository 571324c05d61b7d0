/*
 * Workflow performer that switches on the watch flag of the process's workflow instance by calling
 * setWatch. For a RiskActivityMonitorWorkflowInstance this arms the next triggerWatch. The
 * instance must implement WatchAware. A failed cast or any other exception is logged, stored under
 * "__exception__" in the performer context and answered with 0.
 */
package com.cyrarix.risk.workflow.riskWorkflow;

import com.cyrarix.basic.Logger;
import com.cyrarix.extensions.ewe.jworkflow.interfaces.assignment.WorklistEntry;
import com.cyrarix.extensions.ewe.model.ActivityPerformer;
import com.cyrarix.extensions.ewe.performer.AbstractPerformer;
import com.cyrarix.extensions.ewe.performer.PerformerContext;

/**
 * Aktiviert die Beobachtung (watch) der Workflow-Instanz.
 * 
 */
public class ActivateWatchPerformer extends AbstractPerformer {

    /**
     * Activates the watch on the workflow instance of the process.
     */
    @Override
    public int perform(WorklistEntry aWLE, ActivityPerformer anActivityPerformer, PerformerContext aPerformerContext) {
        try {
            WatchAware theWA = (WatchAware) aWLE.getWorkflowProcess().getWorkflowInstance();
            
            theWA.setWatch();
            
            return 3;
        } catch (Exception e) {
            Logger.error("Problem performing.", e, this);
            aPerformerContext.put("__exception__", e);
            return 0;
        }

        
    }
}
