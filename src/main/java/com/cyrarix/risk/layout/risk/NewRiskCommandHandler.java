package com.cyrarix.risk.layout.risk;

import com.cyrarix.basic.Logger;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.contact.business.PersonContact;
import com.cyrarix.knowledge.wrap.AbstractWrapper;
import com.cyrarix.knowledge.wrap.MapValueProvider;
import com.cyrarix.knowledge.wrap.ValueProvider;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.list.FastListElement;
import com.cyrarix.layout.form.component.AbstractCreateCommandHandler;
import com.cyrarix.risk.base.AbstractRiskItem;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.RiskItemFactory;
import com.cyrarix.risk.base.risks.Risk;
import com.cyrarix.risk.base.risks.RiskHolder;
import com.cyrarix.risk.layout.AbstractCreateRiskItemCommandHandler;
import com.cyrarix.risk.util.RiskUtil;

import java.util.Map;

/**
 * Command Handler to create new risks.
 * 
 */
public class NewRiskCommandHandler extends AbstractCreateRiskItemCommandHandler {

    /** command identifier. */
    public static final String COMMAND = "newRisk";

    /**
     * Creates a new instance of type {@link NewRiskCommandHandler}.
     * 
     * @param config
     * @param context
     */
    public NewRiskCommandHandler(InstantiationContext context, AbstractCreateCommandHandler.Config config) {
        super(context, config);
    }

    /**
     * @see com.cyrarix.risk.layout.AbstractCreateRiskItemCommandHandler#createNewObject(java.util.Map,
     *      com.cyrarix.knowledge.wrap.Wrapper)
     */
    public Wrapper createNewObject(Map<String, Object> someValues, Wrapper aWrapper) {
        // The target wrapper must be a RiskHolder. If creation fails, the null from createRisk is
        // returned unchanged.
        Risk theRisk = createRisk((RiskHolder) aWrapper, (String) someValues.get("name"));

        // A failed creation gives null, which fails instanceof, so no event is sent for it.
        if (theRisk instanceof RiskItem) {
            sendEvent(theRisk);
        }

        return theRisk;
    }

    /**
     * @see com.cyrarix.risk.layout.AbstractCreateRiskItemCommandHandler#saveMetaAttributes(java.util.Map, com.cyrarix.knowledge.wrap.Wrapper)
     */
    @Override
	protected boolean saveMetaAttributes(Map<String, Object> someValues, Wrapper anAttributed) {
        boolean result = super.saveMetaAttributes(someValues, anAttributed);
        // The non-short-circuit |= always runs the additional save and reports true if either step
        // changed something.
        result |= RiskUtil.saveNewRiskItemAdditionalMetaAttributes(someValues, (AbstractRiskItem) anAttributed);
        return result;
    }

    /**
     * Create method for risks.
     * 
     * @param aHolder
     *        The holder of the risk.
     * @param aName
     *        The name of the risk.
     * @param aDesc
     *        The description of the risk.
     * @param aContact
     *        The contact that is responsible for the risk.
     * @param aKind
     *        The kind of risk.
     * @return The newly created risk.
     */
    public Risk createRisk(RiskHolder aHolder, String aName, String aDesc, PersonContact aContact, String aKind) {
        // Attributes are only written when creation succeeded; a null risk is returned as is.
        Risk theRisk = createRisk(aHolder, aName);

        if (theRisk != null) {
            // If no element is found for aKind, kindofrisk stays unset, but description and
            // responsible are still written.
            FastListElement theElement = FastListElement.getElementByName(aKind);

            // Set all attributes.
            theRisk.setDescription(aDesc);
            theRisk.setResponsible(aContact);

            if (theElement != null) {
                theRisk.setValue("kindofrisk", theElement);
            }
        }
        return theRisk;
    }

    /**
     * Create a new risk for an object.
     * 
     * @param aHolder
     *        The holder of the risk.
     * @param aName
     *        The name of the new risk.
     * @return The newly created risk, or <code>null</code> if something went wrong.
     */
    public Risk createRisk(RiskHolder aHolder, String aName) {
        try {
            ValueProvider theProvider = new MapValueProvider();
            theProvider.setValue("name", aName);
            Risk theRisk = (Risk) RiskItemFactory.getInstance().createObject(aHolder, "Risk", theProvider);
            // The holder is touched only when it is an AbstractWrapper.
            if (aHolder instanceof AbstractWrapper) {
                ((AbstractWrapper) aHolder).touch();
            }
            return theRisk;
        } catch (Exception ex) {
            // Any exception, including one from touching the holder, is logged and reported as
            // null rather than thrown.
            Logger.error("Failed to created risk named '" + aName + "'!", ex, this);
            return null;
        }
    }

}
