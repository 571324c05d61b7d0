/*
 * Stand-in for the absent host framework: the contact of a person.
 */
package com.cyrarix.contact.business;

import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.wrap.AbstractWrapper;

public class PersonContact extends AbstractWrapper {

	public PersonContact(KnowledgeObject ko) {
		super(ko);
	}
}
