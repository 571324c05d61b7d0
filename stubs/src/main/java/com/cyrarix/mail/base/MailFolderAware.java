/*
 * Stand-in for the absent host framework: an object that has a mail folder.
 */
package com.cyrarix.mail.base;

public interface MailFolderAware {

	MailFolder getMailFolder();

	String getMailFolderName();
}
