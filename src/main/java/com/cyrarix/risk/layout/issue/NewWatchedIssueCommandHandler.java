/*
 * Extends issue creation so that each newly created observable issue gets a monitoring workflow.
 * createNewObject lets the parent handler create the issue from the form values, then starts a
 * workflow instance and links it to the issue. It then maps the person from the 'responsible' form
 * value to the workflow's 'responsible' mapping. Workflow errors are logged, and the created
 * object is returned even if starting the workflow fails.
 */
package com.cyrarix.risk.layout.issue;

import com.cyrarix.basic.Logger;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.contact.business.PersonContact;
import com.cyrarix.extensions.ewe.WorkflowServices;
import com.cyrarix.extensions.ewe.actorMapping.FrameBasedMappingProvider;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.layout.form.component.AbstractCreateCommandHandler;
import com.cyrarix.risk.base.issues.ObservableTLIssue;
import com.cyrarix.risk.base.issues.TLIssue;
import com.cyrarix.risk.workflow.riskWorkflow.RiskActivityMonitorWorkflowInstance;
import com.cyrarix.util.Utils;

import java.util.Collections;
import java.util.Map;

/**
 * Command to create a new {@link TLIssue}
 * 
 */
public class NewWatchedIssueCommandHandler extends NewIssueCommandHandler {
    /**
     * Identifier of the workflow definition started for each new observable issue.
     */
    public final static String WF_ID = "WatchedIssueActivityWF";

    /**
     * Creates a new NewWatchedIssueCommandHandler.
     */
    public NewWatchedIssueCommandHandler(InstantiationContext context, AbstractCreateCommandHandler.Config config) {
        super(context, config);
    }

    /**
     * Creates a new Issue and starts a RiskActivityMonitorWorkflowInstance taking care of this Issue.
     */
    @Override
    public Wrapper createNewObject(Map<String, Object> values, Wrapper aCreateIn) {
        Wrapper theResult = super.createNewObject(values, aCreateIn);

        // The instanceof check also excludes a null result, so only created observable issues get
        // a workflow.
        if (theResult instanceof ObservableTLIssue) {
            try {
                //Start workflow
                TLIssue theItem = (TLIssue) theResult;
                RiskActivityMonitorWorkflowInstance theWFI = (RiskActivityMonitorWorkflowInstance) WorkflowServices.createWorkflowInstance(WF_ID,
                        theItem.getName(), this, Collections.EMPTY_MAP, true);
                theWFI.setRiskItem(theItem);

                String theResp;
                try {
                	// Unlike the goal handler, this takes the responsible person from the
                	// submitted values, not from the created issue; if resolving, casting or
                	// reading the name throws, the catch falls back to "root".
                	PersonContact thePerson = ((PersonContact) Utils.resolveCollection(values.get("responsible")));
                    theResp = thePerson.getName();
                } catch (Exception ex) {
                	theResp = "root";
                    Logger.error("Error getting responsible from RiskItem", ex, this);
                }

                // Without a mapping provider for 'responsible', no person is assigned and the
                // workflow continues with only an error logged.
                FrameBasedMappingProvider theMP = theWFI.getFrameBasedMappingProvider("responsible");
                if (theMP != null){
                	theMP.setPersonToTopFrame(theResp);
                	
                }else{
                	Logger.error("Mapping provider for 'responsible' does not support setting of mappings. Nothing set.", this);
                }
            } catch (Exception ex) {
                // Workflow errors are only logged, so the issue stays created and is still
                // returned.
                Logger.error("Could not start process for Issue: " + theResult, ex, this);
            }
        }

        return theResult;
    }
}
