/*
 * Stand-in for the absent host framework: gives each mail-folder-aware object its folder.
 */
package com.cyrarix.mail.base;

import java.util.Map;
import java.util.WeakHashMap;

public class MailUtils {

	private static final Map<MailFolderAware, MailFolder> FOLDERS = new WeakHashMap<>();

	public static synchronized MailFolder getMailFolder(MailFolderAware owner) {
		return FOLDERS.computeIfAbsent(owner, key -> new MailFolder(key.getMailFolderName()));
	}
}
