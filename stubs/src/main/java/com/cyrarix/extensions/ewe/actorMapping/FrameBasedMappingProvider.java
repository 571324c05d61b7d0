/*
 * Stand-in for the absent host framework: maps an actor of a process's tasks to a person.
 */
package com.cyrarix.extensions.ewe.actorMapping;

public class FrameBasedMappingProvider {

	private String _person;

	public void setPersonToTopFrame(String person) {
		_person = person;
	}
}
