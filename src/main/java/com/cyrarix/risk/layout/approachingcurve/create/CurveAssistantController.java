package com.cyrarix.risk.layout.approachingcurve.create;

import com.cyrarix.base.locking.Lock;
import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.basic.col.TypedAnnotatable;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.mig.html.layout.ComponentName;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve.DATE_TYPE;
import com.cyrarix.tool.boundsec.assistent.AbstractAssistentController;
import com.cyrarix.tool.boundsec.assistent.AssistentComponent;
import com.cyrarix.tool.boundsec.assistent.CommandHolder;
import com.cyrarix.tool.boundsec.assistent.SimpleAssistentController.SimpleStepInfo;
import com.cyrarix.tool.boundsec.assistent.StepAssistantComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Super class for the assistant in order to create a new
 * {@link ApproachingCurve}. 
 * 
 */
public class CurveAssistantController extends StepAssistantComponent {
    
    public interface Config extends AbstractAssistentController.Config {

        /**
         * Name of the step to choose the curve settings.
         */
        @Name("chooseStep")
        ComponentName getChooseStep();

        /**
         * Name of the step to enter the curve values.
         */
        @Name("enterStep")
        ComponentName getEnterStep();

        /**
         * Name of the summary step.
         */
        @Name("summaryStep")
        ComponentName getSummaryStep();
    }
    
    /**
     * Holds the lock taken for this assistant; releaseTokens unlocks it and removes it.
     */
    public static final TypedAnnotatable.Property<Lock> MULTI_TOKEN_HANDLER_PROPERTY = TypedAnnotatable.property(Lock.class, "multiTokenHanlder");
    
    /** The list of allowed {@link DATE_TYPE}s */
    public static final TypedAnnotatable.Property<Object> ALLOWED_DATE_TYPES = TypedAnnotatable.property(Object.class, "ALLOWED_DATE_TYPES");
    
    protected static final String CHOOSE_STEP = "choose";
    protected static final String ENTER = "enter";
    protected static final String SUMMARY = "summary";

    public CurveAssistantController(InstantiationContext context, Config config) {
        super(context, config);
    }

    @Override
    public Config getConfig() {
        return (Config) super.getConfig();
    }

    /**
     * Array order is step order: choose, then enter, then summary.
     */
    protected SimpleStepInfo[] getSteps() {
        ArrayList<SimpleStepInfo> steps = new ArrayList<>();
        steps.add(getChooseStep());
        steps.add(getEnterStep());
        steps.add(getSummaryStep());
        return steps.toArray(new SimpleStepInfo[steps.size()]);
    }
    
    /**
     * Releases the lock held by this assistent.
     */
    public void releaseTokens() {
        Lock theLock = assistent.get(MULTI_TOKEN_HANDLER_PROPERTY);
        // With no lock stored nothing happens. Since the property is reset after unlocking, a
        // second call does nothing as well.
        if (theLock != null) {
            theLock.unlock();
            getAssistentComponent().reset(MULTI_TOKEN_HANDLER_PROPERTY);
        }
    }

    public AssistentComponent getAssistentComponent() {
        return assistent;
    }

    public List<DATE_TYPE> getAllowedDateTypes() {
        Object theObject = getAssistentComponent().get(ALLOWED_DATE_TYPES);
        // A missing value or one that is not a List gives an empty list. A list is returned as a
        // view typed as DATE_TYPE, not as a copy.
        if (theObject instanceof List) {
            return CollectionUtil.dynamicCastView(DATE_TYPE.class, (List) theObject);
        } else {
            return Collections.emptyList();
        }
    }
    
    /**
     * Baut den ersten Schritt des Assistenten zusammen.
     * 
     * @return der Schritt wird geholt von {@link #getSteps()}
     */
    protected SimpleStepInfo getChooseStep() {
        // Verknüpfungen für Buttons feststellen
        CommandHolder holder = new CommandHolder(Choose.TransferDataHandler.INSTANCE, assistent.getStepByStepName(getConfig().getChooseStep()));

        // Schritt anlegen
        SimpleStepInfo step =
            new SimpleStepInfo(getConfig().getChooseStep(), getConfig().getEnterStep(), 
                    holder, true, false, false, false);
        // The choose step is the first one, so it offers no way back. Its next step is the enter
        // step.
        step.setBackwardButton(false);
        return step;
    }

    protected SimpleStepInfo getEnterStep() {
        // Verknüpfungen für Buttons feststellen
        CommandHolder holder = new CommandHolder(Enter.Handler.INSTANCE, assistent.getStepByStepName(getConfig().getEnterStep()));

        // Schritt anlegen
        // The enter step always leads to the summary step.
        return new SimpleStepInfo(getConfig().getEnterStep(), 
            getConfig().getSummaryStep(), holder, false, false, false, false);
    }
    
    /**
     * Baut den Schritt zusammen um die Werte im Assistenten zu übernehmen.
     * 
     * 
     * @return der Schritt wird geholt von {@link #getSteps()}
     */
    protected SimpleStepInfo getSummaryStep() {
        // Verknüpfungen für Buttons feststellen
        CommandHolder holder = new CommandHolder(Summary.Handler.INSTANCE, assistent.getStepByStepName(getConfig().getSummaryStep()));

        // Schritt anlegen
        // The summary step is the last one: it has no next step, passed as null.
        return new SimpleStepInfo(getConfig().getSummaryStep(), null, holder, false, true, false, true);
    }

}
