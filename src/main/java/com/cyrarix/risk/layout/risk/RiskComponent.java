/*
 * Edit component for risks that accepts only Risk models and, unless configured otherwise, binds
 * its apply and delete commands to the handlers nested here and its create button to the new-risk
 * dialog command. When it builds a form context, it adds an "activitytable" member built from
 * every Activity of a risk item holder plus the risk's current activities. That holder is the
 * master component's model or, failing that, the risk's responsible manager. The nested delete
 * handler rejects any model that is not a Risk before deleting it.
 */
package com.cyrarix.risk.layout.risk;

import com.cyrarix.basic.Logger;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.defaults.BooleanDefault;
import com.cyrarix.basic.config.annotation.defaults.StringDefault;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.layout.form.FormField;
import com.cyrarix.layout.form.component.AbstractApplyCommandHandler;
import com.cyrarix.layout.form.component.AbstractDeleteCommandHandler;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.base.activities.ActivityHolder;
import com.cyrarix.risk.base.risks.Risk;
import com.cyrarix.risk.base.version.RiskItemVersionManager;
import com.cyrarix.risk.layout.AbstractRiskItemComponent;
import com.cyrarix.risk.layout.AbstractRiskItemDeleteCommandHandler;

import java.util.Collection;
import java.util.Map;

/**
 * Specific component for editing risks.
 * 
 */
public class RiskComponent extends AbstractRiskItemComponent {

    public static final String PARAMETER_DESC = "description";

    public static final String PARAMETER_NAME = "name";
    
    /** maximum number of characters for a title */
    public static final int TITLE_LENGTH = 40;
 
    /** maximum number of characters for a description */
    public static final int DESC_LENGTH = 255;
    
    /**
     * Returned by getCreateButtonCmd, so the create button of this component opens the new-risk
     * dialog.
     */
    protected static final String OPEN_CREATE_NEW_DIALOG_CMD = "openNewRiskDialog";
    
    /**
     * The defaults reuse the COMMAND constants of the nested handlers, so apply and delete reach
     * them unless the configuration names other commands; showing the no-model view is on by
     * default.
     */
    public interface Config extends AbstractRiskItemComponent.Config {
        
        @StringDefault(ApplyRiskCommandHandler.COMMAND)
        public String getApplyCommand();

        @StringDefault(DeleteRiskCommandHandler.COMMAND)
        public String getDeleteCommand();

        @BooleanDefault(true)
        public boolean getShowNoModel();
    }

    public RiskComponent(InstantiationContext context, Config someConfig) throws ConfigurationException {
        super(context, someConfig);
    }

    /**
     * @see com.cyrarix.risk.layout.AbstractRiskItemComponent#getMetaElementName()
     */
    @Override
    protected String getMetaElementName() {
        return "riskItem.risk";
    }

    /**
     * @see com.cyrarix.risk.layout.AbstractRiskItemComponent#getCreateButtonCmd()
     */
    @Override
    protected String getCreateButtonCmd() {
        return OPEN_CREATE_NEW_DIALOG_CMD;
    }

    /**
     * @see com.cyrarix.layout.editor.component.AbstractEditComponent#supportsInternalModelNonNull(java.lang.Object)
     */
    @Override
    protected boolean supportsInternalModelNonNull(Object anObject) {
        // Only Risk instances count as a supported non-null model; every other object is rejected.
        return (anObject instanceof Risk);
    }

    @Override
    public FormContext createFormContext(boolean createMode, Wrapper businessObject) {
        // The base context is built first and returned in every case, so a failure below only
        // leaves out the activity member.
        FormContext theContext = super.createFormContext(createMode, businessObject);
        try {
            // The cast sits inside the try: a business object that is not an ActivityHolder is
            // logged and returns the plain context, while a null business object passes and skips
            // the activity part.
            ActivityHolder theModel = (ActivityHolder)businessObject;
			// fall back to the responsible manager of the risk as holder of the available activities
            LayoutComponent theMaster = getMaster();
            // A component without a master yields null here, which leads to the fallback below.
            Object theMasterModel = ((theMaster == null) ? null : theMaster.getModel());
            // The responsible manager is consulted only when the master model is not a
            // RiskItemHolder; the cast to Risk means a non-risk ActivityHolder throws here and
            // ends up logged.
            if (!(theMasterModel instanceof RiskItemHolder) && theModel != null) {
            	RiskItemVersionManager theManager = ((Risk)theModel).getRiskItemVersionHolder().getResponsibleManager();
                if (theManager instanceof RiskItemHolder) {
                    theMasterModel = theManager;
                }
            }

            // Both a holder and a model are needed, so in create mode without a business object no
            // activity table is added.
            if (theMasterModel instanceof RiskItemHolder && theModel != null) {
                // All Activity items of the holder are passed as the available entries, and the
                // risk's own activities as the current ones, with assignment disabled when
                // allowActivityAssignment is false.
                Collection theRiskItems = ((RiskItemHolder)theMasterModel).getAllRiskItems("Activity");
                Collection theItems = (theModel).getActivities();
                FormField theField = getRiskItemListConstraint("activitytable", theRiskItems, theItems, !allowActivityAssignment);
                theContext.addMember(theField);
            }
        }
        catch (Exception ex) {
            // The error is only logged, and the form still opens without the activity table.
            Logger.error("Unable to add activityListConstraint", ex, this);
        }
        return theContext;
    }

    /**
     * Command that applies in memory modifications to the database.
     */
    public static class ApplyRiskCommandHandler extends AbstractRiskItemComponent.ApplyRiskItemCommandHandler {

        /** command identifier */
        public static final String COMMAND = "applyRisk";

        /**
         * Creates a new instance of type {@link ApplyRiskCommandHandler}.
         * 
         * @param config
         */
        public ApplyRiskCommandHandler(InstantiationContext context, AbstractApplyCommandHandler.Config config) {
            super(context, config);
        }

    }

    /**
     * Delete Command handler for risks.
     */
    public static class DeleteRiskCommandHandler extends AbstractRiskItemDeleteCommandHandler {

        /** command identifier */
        public static final String COMMAND = "deleteRisk";

        /**
         * Creates a new instance of type {@link DeleteRiskCommandHandler}.
         * 
         * @param context
         * @param config
         */
        public DeleteRiskCommandHandler(InstantiationContext context, AbstractDeleteCommandHandler.Config config) {
            super(context, config);
        }

        /**
         * @see com.cyrarix.risk.layout.AbstractRiskItemDeleteCommandHandler#doDeleteObject(com.cyrarix.mig.html.layout.LayoutComponent,
         *      java.lang.Object, java.util.Map)
         */
        @Override
        protected void doDeleteObject(LayoutComponent aComponent, Object aModel, Map<String, Object> someOptions) {
            // Any non-Risk model fails through the exception from failCannotDelete before anything
            // is deleted.
            if (!(aModel instanceof Risk)) {
                throw failCannotDelete();
            }
            Risk theRisk = (Risk) aModel;
            deleteRiskItem(theRisk);
        }

    }
}
