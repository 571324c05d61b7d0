/*
 * Builds the first step of the curve-creation assistant: a form with an info text plus the base
 * fields for date type, description and synchro list. Each choice is derived from the dialog
 * parent's model. A CurveDescriptor narrows the options to its own date type and synchro list and
 * preselects them. Any other model offers the assistant's allowed date types and all
 * classification lists, with nothing preselected. TransferDataHandler later copies the user's
 * choices into the enclosing assistant's shared data, where later steps can read them under the
 * CurveGuiConstants keys.
 */
package com.cyrarix.risk.layout.approachingcurve.create;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.knowledge.wrap.list.FastList;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.LabelProvider;
import com.cyrarix.layout.form.component.FormComponent;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.layout.form.model.FormFactory;
import com.cyrarix.layout.form.model.SelectField;
import com.cyrarix.layout.form.model.StringField;
import com.cyrarix.layout.provider.MetaLabelProvider;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve.DATE_TYPE;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveAware;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveStructureFactory;
import com.cyrarix.risk.layout.approachingcurve.ApproachingCurveInfoRow;
import com.cyrarix.risk.layout.approachingcurve.CurveTableBuilder.CurveDescriptor;
import com.cyrarix.tool.boundsec.AbstractCommandHandler;
import com.cyrarix.tool.boundsec.CommandHandler;
import com.cyrarix.tool.boundsec.HandlerResult;
import com.cyrarix.tool.boundsec.assistent.AssistentComponent;
import com.cyrarix.util.Resources;

import java.util.List;
import java.util.Map;

/**
 * {@link AssistentComponent} to choose the {@link DATE_TYPE} and the
 * {@link FastList} of the new {@link ApproachingCurve} to be created.
 * <p>
 * This {@link FormComponent} is nested into an {@link AssistentComponent}.
 * </p>
 * 
 */
public class Choose extends AbstractCurveAssistantComponent {
    
    /**
     * Assistant data key under which an incoming ApproachingCurveInfoRow model is kept, so later
     * steps can create a local curve for it.
     */
    public static final String CREATE_LOCAL = "createLocal";
    public static final String FIELD_INFO = "info";
    
    public Choose(InstantiationContext context, Config config) throws ConfigurationException {
        super(context, config);
    }
    
    @Override
    protected void handleNewModel(Object newModel) {
        // The superclass handles the model first; only an info-row model is additionally recorded
        // in the assistant, and other models leave any earlier CREATE_LOCAL entry unchanged.
        super.handleNewModel(newModel);
        
        // remember the local object that may arise (local curve)
        if (newModel instanceof ApproachingCurveInfoRow) {
            AssistentComponent theComp = AssistentComponent.getEnclosingAssistentComponent(this);
            theComp.setData(CREATE_LOCAL, newModel);
        }
    }

    @Override
    public FormContext createFormContext() {
        // The info field is added to the context before the base fields that CurveGuiHelper
        // appends.
        FormContext theContext = super.createFormContext();

        // info field
        StringField theInfoField = FormFactory.newStringField(FIELD_INFO, getInfoText(), true);
        theContext.addMember(theInfoField);
        
        // allowed date types
        List<DATE_TYPE> theTypes = getTypes();
        DATE_TYPE selectedType = getSelectedType();
        
        // synchro lists
        List<FastList> synchroLists = getSynchroLists();
        // Null when the parent model is not a CurveDescriptor, so no synchro list starts out
        // selected.
        FastList selectedList = getSelectedList();
        
        // add base entries to formcontext
        CurveGuiHelper.INSTANCE.addBaseFields(theContext, null, theTypes, selectedType, true, synchroLists, selectedList);
        
        return theContext;
    }
    
    /**
     * Returns the descriptor's synchro list, so an existing curve's setting is preselected.
     */
    private FastList getSelectedList() {
        Object parentModel = getDialogParent().getModel();
        if (parentModel instanceof CurveDescriptor) {
            CurveDescriptor curveDescriptor = (CurveDescriptor) parentModel;
            return curveDescriptor.getSynchroList();
        } else {
            // nothing is chosen in this case!
            return null;
        }
    }

    /**
     * For a descriptor the list holds only its own date type, so the user cannot switch types;
     * otherwise the allowed types come from the enclosing assistant.
     */
    private List<DATE_TYPE> getTypes() {
        Object parentModel = getDialogParent().getModel();
        if (parentModel instanceof CurveDescriptor) {
            CurveDescriptor curveDescriptor = (CurveDescriptor) parentModel;
            return curveDescriptor.getDateTypeAsList();
        } else {
            AssistentComponent theComp = AssistentComponent.getEnclosingAssistentComponent(this);
            return CurveGuiHelper.INSTANCE.getAllowedDateTypes(theComp);
        }
    }

    /**
     * Null outside the descriptor case, leaving the type selection empty.
     */
    private DATE_TYPE getSelectedType() {
        Object parentModel = getDialogParent().getModel();
        if (parentModel instanceof CurveDescriptor) {
            CurveDescriptor curveDescriptor = (CurveDescriptor) parentModel;
            return curveDescriptor.getDateType();
        } else {
            return null;
        }
    }

    /**
     * Protected so subclasses can supply other candidate lists; the non-descriptor case offers
     * every classification list of the structure factory.
     */
    protected List<FastList> getSynchroLists() {
        Object parentModel = getDialogParent().getModel();
        if (parentModel instanceof CurveDescriptor) {
            CurveDescriptor curveDescriptor = (CurveDescriptor) parentModel;
            return curveDescriptor.getSynchroListAsList();
        } else {
            return ApproachingCurveStructureFactory.getInstance().getClassificationLists();
        }
    }

    /**
     * A model that is not ApproachingCurveAware gets a fixed message; otherwise the message is
     * filled with the model's label as its single argument.
     */
    private String getInfoText() {
        Object theModel = getDialogParent().getModel();
        if (!(theModel instanceof ApproachingCurveAware)) {
            return Resources.getInstance().getString(I18NConstants.INFO_NO_INDICATOR);
        }
        return Resources.getInstance().getMessage(I18NConstants.INFO,
                new Object[] { MetaLabelProvider.INSTANCE.getLabel(theModel) });
    }
    
    /**
     * Command bound to the choose step; it moves the form values into assistant data when the user
     * proceeds.
     */
    public static class TransferDataHandler extends AbstractCommandHandler {
        
        public static final CommandHandler INSTANCE = newInstance(TransferDataHandler.class, "ChooseCurve");

        public TransferDataHandler(InstantiationContext context, AbstractCommandHandler.Config config) {
            super(context, config);
        }

        public HandlerResult handleCommand(DisplayContext aContext, LayoutComponent aComponent, Object model,
                Map<String, Object> someArguments) {
            FormContext theContext = ((FormComponent) aComponent).getFormContext();
            SelectField theTypeField = (SelectField) theContext.getMember(DATE_TYPE_FIELD);
            StringField theDescField = (StringField) theContext.getMember(DESCRIPTION);
            
            AssistentComponent theAssistent = AssistentComponent.getEnclosingAssistentComponent(aComponent);
            // Read before the setData call below overwrites the stored type, so a change can still
            // be detected.
            DATE_TYPE oldDateType = (DATE_TYPE) theAssistent.getData(DATE_TYPE_FIELD);
            DATE_TYPE newDateType = (DATE_TYPE) theTypeField.getSingleSelection();

            theAssistent.setData(DATE_TYPE_FIELD, newDateType);
            theAssistent.setData(DESCRIPTION, theDescField.getValue());
            
            // The synchro list is stored only for milestone curves; for other types any earlier
            // SYNCHRO_LISTS value stays in the assistant untouched.
            if (newDateType == DATE_TYPE.MILESTONES) {
                SelectField theSynchroField = (SelectField) theContext.getMember(SYNCHRO_LISTS);
                theAssistent.setData(SYNCHRO_LISTS, theSynchroField.getSingleSelection());
            }
            
            // reset table if date type changes
            if (oldDateType != newDateType) {
                // Clearing the rows discards values entered for the old type; e.g. after going
                // back and switching from MILESTONES to another type, the enter step starts with
                // an empty table. An unchanged type keeps the entered rows.
                theAssistent.setData(ROWS, null);
            }

            return HandlerResult.DEFAULT_RESULT;
        }
        
    }
    
    /**
     * Shows a DATE_TYPE through its resource key; any other object passed in fails the cast in
     * getLabel.
     */
    public static class DateTypeLabelProvider implements LabelProvider {
        
        public static DateTypeLabelProvider INSTANCE = new DateTypeLabelProvider();

        @Override
        public String getLabel(Object anObject) {
            return Resources.getInstance().getString(((DATE_TYPE) anObject).getResourceKey());
        }
        
    }
    
}
