/*
 * Extends goal creation so that each newly created observable goal gets a monitoring workflow.
 * createGoal lets the parent handler build the goal, then starts a workflow instance for it and
 * links the goal to that workflow. It then assigns the goal's responsible person to the workflow's
 * 'responsible' mapping. Failures while starting the workflow are logged and do not stop the
 * created goal from being returned.
 */
package com.cyrarix.risk.layout.goal;

import com.cyrarix.basic.Logger;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.contact.business.PersonContact;
import com.cyrarix.extensions.ewe.WorkflowServices;
import com.cyrarix.extensions.ewe.actorMapping.FrameBasedMappingProvider;
import com.cyrarix.layout.form.component.AbstractCreateCommandHandler;
import com.cyrarix.risk.base.goals.Goal;
import com.cyrarix.risk.base.goals.ObservableTLGoal;
import com.cyrarix.risk.base.goals.TLGoal;
import com.cyrarix.risk.workflow.riskWorkflow.RiskActivityMonitorWorkflowInstance;

import java.util.Collections;
import java.util.Date;

/**
 * Command to create a new {@link TLGoal}
 * 
 */
public class NewWatchedGoalCommandHandler extends NewGoalCommandHandler {
    /**
     * Identifier of the workflow definition started for each new observable goal.
     */
    public final static String WF_ID = "WatchedGoalActivityWF";

    /**
     * Creates a new NewWatchedGoalCommandHandler.
     */
    public NewWatchedGoalCommandHandler(InstantiationContext context, AbstractCreateCommandHandler.Config config) {
        super(context, config);
    }

    /**
     * Creates a new Goal with the given parameters and starts a RiskActivityMonitorWorkflowInstance taking care of this Goal.
     */
    @Override
    public Goal createGoal(Object aModel, String aName, Date aDate, Goal theParentGoal, PersonContact aResponsible) {
        Goal theResult = super.createGoal(aModel, aName, aDate, theParentGoal, aResponsible);

        try {
            // Only goals that are ObservableTLGoal instances get a workflow; other goals are
            // returned unchanged.
            if ((theResult != null) && (theResult instanceof ObservableTLGoal)) {
                //Start workflow
                TLGoal theItem = (TLGoal) theResult;
                RiskActivityMonitorWorkflowInstance theWFI = (RiskActivityMonitorWorkflowInstance) WorkflowServices.createWorkflowInstance(WF_ID,
                        theItem.getName(), this, Collections.EMPTY_MAP, true);
                theWFI.setRiskItem(theItem);
                // Fallback name used when the responsible person cannot be read, so that the
                // mapping is still set.
                String theResp = "root";
                try {
                    theResp = theItem.getResponsible().getName();
                } catch (Exception ex) {
                    Logger.error("Error getting responsible from RiskItem", ex, this);
                }

                // The mapping provider may be absent; in that case the workflow keeps running
                // without a responsible mapping, and only an error is logged.
                FrameBasedMappingProvider theMP = theWFI.getFrameBasedMappingProvider("responsible");
                if (theMP != null){
                	theMP.setPersonToTopFrame(theResp);
                }else{
                	Logger.error("Mapping provider for 'responsible' does not support setting of mappings. Nothing set.", this);
                }
            }
        } catch (Exception ex) {
            // Any failure in starting or configuring the workflow is caught here, so goal creation
            // itself still succeeds.
            Logger.error("Could not start process for Goal: " + theResult.getName(), ex, this);
        }

        return theResult;
    }
}
