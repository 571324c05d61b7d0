package com.cyrarix.risk.base.activities;

import com.cyrarix.contact.business.PersonContact;
import com.cyrarix.risk.base.RiskItem;

import java.util.Date;

/**
 * An activity: a planned measure held by a risk, goal, issue or structure element.
 */
public interface Activity extends RiskItem {

	/**
	 * The description of the activity.
	 */
	String getDescription();

	/**
	 * Sets the description of the activity.
	 */
	void setDescription(String aDescription);

	/**
	 * Sets the person responsible for the activity.
	 */
	void setResponsible(PersonContact aContact);

	/**
	 * The date the activity is planned for.
	 */
	Date getPlannedDate();
}
