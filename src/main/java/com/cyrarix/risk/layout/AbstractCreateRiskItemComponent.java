/*
 * Prefills the "responsible" attribute of a new risk item with the current person's contact before
 * the base class handles the update; other attributes pass through untouched.
 */
package com.cyrarix.risk.layout;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.contact.business.PersonContact;
import com.cyrarix.element.meta.AttributeUpdate;
import com.cyrarix.element.meta.gui.CreateAttributedComponent;
import com.cyrarix.knowledge.wrap.person.PersonManager;
import com.cyrarix.model.TLStructuredTypePart;

/**
 * 
 * Base for {@link CreateAttributedComponent}s that create {@link RiskItem}s.
 *
 */
public abstract class AbstractCreateRiskItemComponent extends CreateAttributedComponent {

	/**
	 * Create a {@link AbstractCreateRiskItemComponent}.
	 */
	public AbstractCreateRiskItemComponent(InstantiationContext context, CreateAttributedComponent.Config someAttr)
			throws ConfigurationException {
		super(context, someAttr);
	}

	@Override
	protected AttributeUpdate modifyUpdateForAdd(String aName, TLStructuredTypePart aMA, AttributeUpdate anUpdate) {

		// Only the attribute named exactly "responsible" is touched, case-sensitively; if no
		// contact is found, the update keeps whatever value it already had.
		if ("responsible".equals(aName)) {
			PersonContact theContact = getDefaultRiskItemResponsible();
			if (theContact != null) {
				anUpdate.setValue(theContact);
			}
		}

		// The base class still sees every update, including the prefilled one, so its own
		// adjustments run afterwards.
		return super.modifyUpdateForAdd(aName, aMA, anUpdate);
	}

	/**
	 * The person to be set as responsible for a new {@link RiskItem}.
	 */
	protected PersonContact getDefaultRiskItemResponsible() {
		// Overridable default: the contact of the current person from PersonManager; a null result
		// is tolerated by the caller.
		return PersonContact.getPersonContact(PersonManager.getManager().getCurrentPerson());
	}

}
