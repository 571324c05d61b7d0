/*
 * Stand-in for the absent host framework: a named mail folder.
 */
package com.cyrarix.mail.base;

public class MailFolder {

	private final String _name;

	public MailFolder(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}
}
