/*
 * Extends risk creation so that an observable risk also gets a monitoring workflow once the parent
 * handler has created it. createNewObject delegates creation first. It then starts a workflow of
 * the RISK_WF_ID definition, named after the risk, and hands the risk to that instance so the
 * instance registers itself as observer. Finally it maps the person from the "responsible" form
 * attribute to the workflow's "responsible" role. Any exception while starting the workflow is
 * logged and swallowed, so the created object is returned in every case.
 */
package com.cyrarix.risk.layout.risk;

import com.cyrarix.basic.Logger;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.contact.business.PersonContact;
import com.cyrarix.extensions.ewe.WorkflowServices;
import com.cyrarix.extensions.ewe.actorMapping.FrameBasedMappingProvider;
import com.cyrarix.extensions.ewe.wrap.WorkflowInstance;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.layout.form.component.AbstractCreateCommandHandler;
import com.cyrarix.risk.base.risks.ObservableTLRisk;
import com.cyrarix.risk.base.risks.TLRisk;
import com.cyrarix.risk.workflow.riskWorkflow.RiskActivityMonitorWorkflowInstance;
import com.cyrarix.util.Utils;

import java.util.Collections;
import java.util.Map;

/**
 * Wie {@link com.cyrarix.risk.layout.risk.NewRiskCommandHandler} nur dass zusaetzlich ein
 * Observation WF instanziert wird
 * 
 */
public class NewWatchedRiskCommandHandler extends NewRiskCommandHandler {

    /**
     * Workflow definition id passed to WorkflowServices.createWorkflowInstance; the instance it
     * yields is cast to RiskActivityMonitorWorkflowInstance below, and a ClassCastException there
     * ends up in the outer catch.
     */
    public static final String RISK_WF_ID  = "RiskWF";
    
    /**
     * @param aContext
     *        Der Kontext der Instanziierung.
     * @param someConfig
     *        Die Config, nicht <code>null</code>.
     */
    public NewWatchedRiskCommandHandler(InstantiationContext aContext, AbstractCreateCommandHandler.Config someConfig) {
        super(aContext, someConfig);
    }
    /**
     * Creates the new object and, for an observable risk, starts the observing workflow with the
     * responsible person mapped to it.
     * 
     * @return the created object.
     */
    @Override
    public Wrapper createNewObject(Map<String, Object> someAtts, Wrapper theModel) {

        Wrapper theResult = super.createNewObject(someAtts, theModel);
        // Only observable risks get a workflow; any other result is returned without one.
        if (theResult instanceof ObservableTLRisk) {
            try {
                TLRisk theRisk = (TLRisk) theResult;
                // The instance must exist before setRiskItem and the role mapping below, since
                // both act on it; its name is taken from the risk's name.
                WorkflowInstance theWFI = WorkflowServices.createWorkflowInstance(RISK_WF_ID, theRisk.getName(), this, Collections.EMPTY_MAP, true);
                
                ((RiskActivityMonitorWorkflowInstance) theWFI).setRiskItem(theRisk);

                // Falls back to "root" whenever resolving or casting the responsible attribute
                // throws; the error is logged and the workflow is still mapped with that fallback
                // name.
                String theResp;
                try {
                    PersonContact thePerson = (PersonContact) Utils.resolveCollection(someAtts.get("responsible"));
                    theResp = thePerson.getName();
                } catch (Exception ex) {
                    theResp = "root";
                    Logger.error("Error getting responsible from risk item " + theRisk, ex, this);
                }
                // A null provider means the role cannot be set; this is only logged, and the
                // workflow keeps running without a responsible mapping.
                FrameBasedMappingProvider theMP =  theWFI.getFrameBasedMappingProvider("responsible"); 
                if (theMP != null) {
                    theMP.setPersonToTopFrame(theResp);
                }
                else {
                    Logger.error("Mapping provider for 'responsible' does not support setting of mappings. Nothing set.", this);
                }
            }
            catch (Exception ex) {
                // Swallowing the failure here keeps the object creation itself intact even if no
                // workflow could be started.
                Logger.error("Could not start process for Risk: " + theResult  ,ex ,this);
            }
        }

        return theResult;
    }

 
}
