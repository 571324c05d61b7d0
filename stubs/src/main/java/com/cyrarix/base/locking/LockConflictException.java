/*
 * Stand-in for the absent host framework: another lock holds a conflicting token.
 */
package com.cyrarix.base.locking;

public class LockConflictException extends IllegalStateException {

	public LockConflictException(Object object) {
		super("locked by another user: " + object);
	}
}
