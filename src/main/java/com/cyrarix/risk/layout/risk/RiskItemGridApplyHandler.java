/*
 * Stores a grid row with the default handler and then derives two dates for risk item rows. If the
 * row edits state but has no dateClosed column, and no close date is stored yet, a closed or
 * dismissed state stores the current time as dateClosed. If the type has both calculation
 * attributes and the scheduledForCalculation field was changed, appliedToCalculation is set to now
 * or cleared. Whenever the default store or either rule changed something, a "modified" event is
 * sent and the item is touched.
 */
package com.cyrarix.risk.layout.risk;

import com.cyrarix.basic.Logger;
import com.cyrarix.element.layout.grid.DefaultGridApplyHandler;
import com.cyrarix.element.layout.grid.GridComponent;
import com.cyrarix.element.meta.MetaElementUtil;
import com.cyrarix.element.meta.gui.MetaAttributeGUIHelper;
import com.cyrarix.knowledge.wrap.list.FastListElement;
import com.cyrarix.layout.form.FormContainer;
import com.cyrarix.layout.form.FormField;
import com.cyrarix.model.TLClass;
import com.cyrarix.model.TLStructuredTypePart;
import com.cyrarix.risk.base.AbstractRiskItem;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.util.RiskUtil;
import com.cyrarix.util.FormFieldHelper;

import java.util.Date;

/**
 * Special apply handler for risk items.
 * 
 */
public class RiskItemGridApplyHandler extends DefaultGridApplyHandler {


    /**
     * @see com.cyrarix.element.layout.grid.DefaultGridApplyHandler#storeChanges(com.cyrarix.element.layout.grid.GridComponent,
     *      java.lang.Object, com.cyrarix.layout.form.FormContainer)
     */
    @Override
	public boolean storeChanges(GridComponent aComponent, Object aRowObject, FormContainer aGroup) {
        // The default store runs first, and its result also counts toward sending the event below.
        boolean result = super.storeChanges(aComponent, aRowObject, aGroup);
        
        if (aRowObject instanceof AbstractRiskItem) {
            // A single timestamp is shared by both derived dates, so they match within one apply.
            Date now = new Date();
            AbstractRiskItem theRiskItem = (AbstractRiskItem) aRowObject;

            try {
                String stateFieldId = MetaAttributeGUIHelper.getAttributeID("state", theRiskItem);
                String dateFieldId = MetaAttributeGUIHelper.getAttributeID("dateClosed", theRiskItem);
                // Only when the row lacks a dateClosed column, because otherwise the user's entry
                // was already stored, and only if no close date exists, so an earlier date is
                // never overwritten.
                if (aGroup.hasMember(stateFieldId) && !aGroup.hasMember(dateFieldId)
                        && theRiskItem.getValue("dateClosed") == null) {
                    FormField theFormField = aGroup.getField(stateFieldId);
                    Object theVal = FormFieldHelper.getSingleProperValue(theFormField);
                    if (theVal instanceof FastListElement) {
                        try {
                            String theName = ((FastListElement) theVal).getName();
                            // Fixed state names are used here, and a non-final state does not
                            // clear the date, unlike the form listener.
                            if ("riskItem.state.closed".equals(theName) || "riskItem.state.dismissed".equals(theName)) {
                                theRiskItem.setValue("dateClosed", now);
                                // Marks a change so the event fires even if the default store
                                // reported none.
                                result = true;
                            }
                        } catch (Exception ex) {
                            Logger.error("Failed to get name of FastListElement.", ex, RiskItemGridApplyHandler.class);
                        }
                    }
                }
            } catch (Exception ex) {
                Logger.error("Failed to update date closed on risk item.", ex, RiskItemGridApplyHandler.class);
            }

            try {
                TLClass theType = theRiskItem.tType();
                // Types that lack either attribute skip this step entirely.
                if (MetaElementUtil.hasMetaAttribute(theType, "scheduledForCalculation")
                        && MetaElementUtil.hasMetaAttribute(theType, "appliedToCalculation")) {
                    TLStructuredTypePart theMA = MetaElementUtil.getMetaAttribute(theType,
                            "scheduledForCalculation");
                    String theID = MetaAttributeGUIHelper.getAttributeID(theMA, theRiskItem);
                    if (aGroup.hasMember(theID)) {
                        FormField theField = aGroup.getField(theID);
                        // Only an edited checkbox changes the date, so saving the row again does
                        // not restamp it.
                        if (theField.isChanged()) {
                            boolean theVal = FormFieldHelper.getbooleanValue(theField);
                            // A checked box records the current time as the application date, and
                            // an unchecked one clears it.
                            if (theVal) {
                                theRiskItem.setValue("appliedToCalculation", now);
                            } else {
                                theRiskItem.setValue("appliedToCalculation", null);
                            }
                            result = true;
                        }
                    }
                }
            } catch (Exception ex) {
                Logger.error("Failed to update calculation date on risk item.", ex, RiskItemGridApplyHandler.class);
            }

            // The event is sent before the touch, and neither happens when nothing changed.
            if (result) {
                sendEvent(theRiskItem);
                theRiskItem.touch();
            }
            
        }
        
        return result;
    }

    /**
     * Sends the changed event.
     */
    public void sendEvent(RiskItem aRiskItem) {
        // Delegates to RiskUtil with the "modified" kind for the given item.
        RiskUtil.sendEvent(aRiskItem, "modified");
    }

}
