/*
 * Stand-in for the absent host framework: the contact of a person (the model's "person" objects).
 */
package com.cyrarix.contact.business;

import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.wrap.AbstractWrapper;
import com.cyrarix.knowledge.wrap.Wrapper;

public class PersonContact extends AbstractWrapper {

	public PersonContact(KnowledgeObject ko) {
		super(ko);
	}

	/** The contact of the person; a person object of the model is its own contact. */
	public static PersonContact getPersonContact(Wrapper person) {
		return person instanceof PersonContact ? (PersonContact) person : null;
	}
}
