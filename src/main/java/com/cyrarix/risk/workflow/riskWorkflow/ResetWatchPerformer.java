/*
 * Workflow performer that empties the change lists recorded by the process's WatchAware workflow
 * instance by calling resetWatch.
 */
package com.cyrarix.risk.workflow.riskWorkflow;

import com.cyrarix.basic.Logger;
import com.cyrarix.extensions.ewe.jworkflow.interfaces.assignment.WorklistEntry;
import com.cyrarix.extensions.ewe.model.ActivityPerformer;
import com.cyrarix.extensions.ewe.performer.AbstractPerformer;
import com.cyrarix.extensions.ewe.performer.PerformerContext;

/**
 * Resezt die Benachrichtigung der Veraenderungen auf den RiskItems
 * 
 *
 */
public class ResetWatchPerformer extends AbstractPerformer {

    /**
     * Resets the recorded changes (calls resetWatch())  
     */
    @Override
    public int perform(WorklistEntry aWLE, ActivityPerformer anActivityPerformer, PerformerContext aPerformerContext) {
        try {
            WatchAware theWA = (WatchAware) aWLE.getWorkflowProcess().getWorkflowInstance();
            theWA.resetWatch();
            
            // Success returns 1 here, whereas ActivateWatchPerformer returns 3 on success.
            return 1;
        } catch (Exception e) {
            Logger.error("Problem performing.", e, this);
            aPerformerContext.put("__exception__", e);
            // Errors follow the same pattern as ActivateWatchPerformer: the exception is logged,
            // put under "__exception__" in the performer context, and the result is 0.
            return 0;
        }
    }
    
}
