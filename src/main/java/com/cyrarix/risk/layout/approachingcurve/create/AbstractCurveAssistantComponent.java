package com.cyrarix.risk.layout.approachingcurve.create;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.layout.form.component.FormComponent;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.tool.boundsec.assistent.AssistentComponent;

/**
 * Super class for all components nested into an {@link AssistentComponent} in
 * order to create a new curve.
 */
public class AbstractCurveAssistantComponent extends FormComponent implements CurveGuiConstants {

    /**
     * Config is handed to FormComponent unchanged; this class adds no settings of its own.
     */
    public AbstractCurveAssistantComponent(InstantiationContext context, Config config) throws ConfigurationException {
        super(context, config);
    }
    
    /**
     * Each call builds a new, empty context bound to this component; subclasses call it first and
     * then add their fields.
     */
    public FormContext createFormContext() {
        return new FormContext(this);
    }
    
    /**
     * Closes the {@link AssistentComponent} containing the given aComponent. 
     * 
     * @param aComponent nested into an {@link AssistentComponent}, which should be closed
     */
    public static void closeAssistant(LayoutComponent aComponent) {
        // The result is used without a null check, so aComponent must be nested inside an
        // assistant.
        AssistentComponent theAssistent = AssistentComponent.getEnclosingAssistentComponent(aComponent);
        // The assistant is told the dialog finished before the component closes its dialog.
        theAssistent.dialogFinished();
        aComponent.closeDialog();
    }

}
