package com.cyrarix.risk.base.activities;

import com.cyrarix.contact.business.PersonContact;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.risk.base.AbstractRiskItem;

import java.util.Date;

/**
 * The activity of the knowledge base. It holds no items.
 */
public class TLActivity extends AbstractRiskItem implements Activity {

	/**
	 * Create an activity for the given knowledge object.
	 */
	public TLActivity(KnowledgeObject ko) {
		super(ko);
	}

	@Override
	public String getDescription() {
		return (String) getValue("description");
	}

	@Override
	public void setDescription(String aDescription) {
		setValue("description", aDescription);
	}

	@Override
	public void setResponsible(PersonContact aContact) {
		setValue("responsible", aContact);
	}

	@Override
	public Date getPlannedDate() {
		return (Date) getValue("datePlanned");
	}
}
