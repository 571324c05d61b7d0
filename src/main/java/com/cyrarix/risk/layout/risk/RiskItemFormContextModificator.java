/*
 * Adjusts generated form members for risk items by attribute name. For a new object, which arrives
 * as a null anAttributed, it prefills responsible with the current user's contact, dateOpened with
 * the current time and state with its first option. dateOpened and appliedToCalculation are made
 * immutable for new and existing objects alike, and scheduledForCalculation is hidden on goal
 * types. Once all members exist, postModify connects the state field to the dateClosed field
 * through a listener that stamps or clears the close date whenever the state changes. A shared
 * stateless INSTANCE serves all forms.
 */
package com.cyrarix.risk.layout.risk;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.basic.Logger;
import com.cyrarix.contact.business.PersonContact;
import com.cyrarix.element.layout.meta.DefaultFormContextModificator;
import com.cyrarix.element.meta.AttributeUpdate;
import com.cyrarix.element.meta.MetaElementUtil;
import com.cyrarix.element.meta.form.AttributeFormContext;
import com.cyrarix.element.meta.gui.MetaAttributeGUIHelper;
import com.cyrarix.knowledge.wrap.list.FastListElement;
import com.cyrarix.knowledge.wrap.person.PersonManager;
import com.cyrarix.layout.form.FormContainer;
import com.cyrarix.layout.form.FormField;
import com.cyrarix.layout.form.FormMember;
import com.cyrarix.layout.form.ValueListener;
import com.cyrarix.layout.form.model.SelectField;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.model.TLClass;
import com.cyrarix.model.TLObject;
import com.cyrarix.model.TLStructuredTypePart;
import com.cyrarix.risk.base.AbstractRiskItem;
import com.cyrarix.util.Utils;

import java.util.Date;

public class RiskItemFormContextModificator extends DefaultFormContextModificator {

	/** We need only one instance of this class since it has no state. */
    public static final RiskItemFormContextModificator INSTANCE = new RiskItemFormContextModificator();
    
    /**
     * Singleton constructor.
     */
    protected RiskItemFormContextModificator() {
        // singleton instance
    }
    
    /**
     * Called once per member; each branch below keys on the attribute name alone.
     */
    @Override
	public void modify(LayoutComponent component, String aName, FormMember aMember, TLStructuredTypePart aMA, TLClass type, TLObject anAttributed, 
			AttributeUpdate anUpdate, AttributeFormContext aContext, FormContainer currentGroup) {
            // A null object means the form creates a new item, so only then are defaults filled
            // in.
            if (anAttributed == null) {
            // set user as default on create and default date (now)
            if ("responsible".equals(aName)) {
				// The responsible field takes a collection, so the single contact of the current
				// person is wrapped in a list.
				PersonContact personContact = PersonContact.getPersonContact(PersonManager.getManager().getCurrentPerson());
                ((FormField) aMember).initializeField(CollectionUtil.intoListNotNull(personContact));
            } else if ("dateOpened".equals(aName)) {
            	((FormField) aMember).initializeField(new Date()); // current date
            }
			else if ("state".equals(aName)) {
            	// we always set a state
            	SelectField field = (SelectField) aMember;
				// The member must be a SelectField or the cast fails; picking the first option
				// keeps a new item from starting without a state.
				field.initSingleSelection(CollectionUtil.getFirst(field.getOptions()));
            }
        }
        
         // calculated fields are immutable
        if ("dateOpened".equals(aName) || "appliedToCalculation".equals(aName)) {
            // These values are set by code elsewhere, not entered, so the fields stay read-only in
            // every mode.
            aMember.setImmutable(true);
        }
            
        // value should only be determined on activity
        if ("scheduledForCalculation".equals(aName) && "riskItem.goal".equals(MetaElementUtil.getMetaElementType(type))) {
            // Only goal types lose the field; every other type keeps it visible and editable.
            aMember.setImmutable(true);
            aMember.setVisible(false);
        }
    }

	@Override
	public void postModify(LayoutComponent component, TLClass type, TLObject anAttributed, AttributeFormContext aContext, FormContainer currentGroup) {
        try {
        	// IDs come from the meta attribute and the object, so the same lookup works in create
        	// mode with a null object.
        	String fieldName = MetaAttributeGUIHelper.getAttributeID(MetaElementUtil.getMetaAttribute(type, "state"), anAttributed);
            // A group without the member gives null, which later prevents the listener from being
            // attached.
            FormField stateField = (currentGroup.hasMember(fieldName) ? currentGroup.getField(fieldName) : null);
            fieldName = MetaAttributeGUIHelper.getAttributeID(MetaElementUtil.getMetaAttribute(type, "dateClosed"), anAttributed);
            FormField dateClosedField = (currentGroup.hasMember(fieldName) ? currentGroup.getField(fieldName) : null);

            // The listener is added only when both fields exist and no close date is stored yet;
            // an item that is already closed keeps its recorded date when its state changes.
            if (stateField != null && dateClosedField != null && (anAttributed == null || anAttributed.tValueByName("dateClosed") == null)) {
                stateField.addValueListener(new RiskItemClosedValueListener(anAttributed, dateClosedField));
            }
        }
        catch (Exception ex) {
            // A failed lookup, for example a type without a state attribute, is logged and the
            // form works without the listener.
            Logger.error("Failed to get fields to add value listener.", ex, RiskItemFormContextModificator.class);
        }
	}

    /**
     * Listener that sets the closed date when the state changes to a final state.
     */
    public class RiskItemClosedValueListener implements ValueListener {

        /**
         * The field written on every state change.
         */
        private FormField dateClosedField;

        /**
         * Null in create mode, which makes isFinalState use the default state names.
         */
        private TLObject model;

        /**
         * Creates a new instance of type {@link RiskItemClosedValueListener}.
         * 
         * @param aModel
         * @param aField
         */
        public RiskItemClosedValueListener(TLObject aModel, FormField aField) {
            model = aModel;
            dateClosedField = aField;
        }

        @Override
		public void valueChanged(FormField field, Object oldValue, Object newValue) {
            // A select field may report its value as a collection, so it is reduced to a single
            // element first.
            Object theVal = Utils.resolveCollection(newValue);
            if (theVal instanceof FastListElement) {
                // A final state sets the current time, and any other list element clears the date,
                // so reopening an item removes its close date; values that are not list elements
                // leave the field as it is.
                dateClosedField.setValue(isFinalState((FastListElement) theVal) ? new Date() : null);
            }
        }

        /**
         * Determines whether the given state is a final state for this object.
         * 
         * @param aState the "state_" of the risk item.
         * 
         * @return Whether the given state is a final state.
         */
        protected boolean isFinalState(FastListElement aState) {
            String stateName = aState.getName();
            String closed;
            String dismissed;

            // Risk items supply their own names for the closed and dismissed states; a null model
            // or another TLObject falls back to the fixed default names.
            if (model instanceof AbstractRiskItem) {
                closed = ((AbstractRiskItem) model).getStateClosed();
                dismissed = ((AbstractRiskItem) model).getStateDismissed();
            } else {
                closed = "riskItem.state.closed";
                dismissed = "riskItem.state.dismissed";
            }

            // Exact name match, for example "riskItem.state.dismissed" on a new item gives true
            // and any other state gives false.
            return closed.equals(stateName) || dismissed.equals(stateName);
        }
    }
}
