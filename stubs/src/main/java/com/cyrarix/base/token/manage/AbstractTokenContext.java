/*
 * Stand-in for the absent host framework: a lock on one object in a named context, held
 * until unlocked or until its expiry.
 */
package com.cyrarix.base.token.manage;

import java.util.Date;

import com.cyrarix.base.concurrency.structure.ConcurrencyManager;

public class AbstractTokenContext {

	private final ConcurrencyManager _manager;

	private final Object _key;

	private final long _timeout;

	public AbstractTokenContext(ConcurrencyManager manager, Object key, long timeout) {
		_manager = manager;
		_key = key;
		_timeout = timeout;
	}

	public boolean lock() {
		return _manager.take(_key, this, new Date(System.currentTimeMillis() + _timeout));
	}

	public void unlock() {
		if (!_manager.release(_key, this)) {
			throw new IllegalStateException("Not locked: " + _key);
		}
	}

	public boolean check() {
		return _manager.holds(_key, this);
	}

	public boolean renew(Date expiry) {
		return check() && _manager.take(_key, this, expiry);
	}

	@Override
	public String toString() {
		return _key.toString();
	}
}
