/*
 * Stand-in for the absent host framework: the persons of the application; the current one is the
 * session's.
 */
package com.cyrarix.knowledge.wrap.person;

import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.util.TLContext;

public class PersonManager {

	private static final PersonManager INSTANCE = new PersonManager();

	public static PersonManager getManager() {
		return INSTANCE;
	}

	public Wrapper getCurrentPerson() {
		return TLContext.getContext().getCurrentPersonWrapper();
	}
}
