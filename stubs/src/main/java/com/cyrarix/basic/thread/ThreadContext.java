/*
 * Stand-in for the absent host framework: the context of the current thread. There is one current user, allowed
 * everything.
 */
package com.cyrarix.basic.thread;

public class ThreadContext {

	public static boolean isSuperUser() {
		return true;
	}
}
