/*
 * Stand-in for the absent host framework: the locks of the running host, in memory.
 */
package com.cyrarix.base.concurrency.structure;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyrarix.base.token.manage.AbstractTokenContext;
import com.cyrarix.knowledge.wrap.Wrapper;

public class ConcurrencyManager {

	private final Map<Object, Object[]> _locks = new HashMap<>();

	public AbstractTokenContext getTokenContext(String contextName, Wrapper object, long timeout) {
		return new AbstractTokenContext(this, List.of(contextName, object), timeout);
	}

	public synchronized boolean take(Object key, AbstractTokenContext token, Date expiry) {
		Object[] lock = _locks.get(key);
		if (lock != null && lock[0] != token && ((Date) lock[1]).after(new Date())) {
			return false;
		}
		_locks.put(key, new Object[] { token, expiry });
		return true;
	}

	public synchronized boolean holds(Object key, AbstractTokenContext token) {
		Object[] lock = _locks.get(key);
		return lock != null && lock[0] == token && ((Date) lock[1]).after(new Date());
	}

	public synchronized boolean release(Object key, AbstractTokenContext token) {
		Object[] lock = _locks.get(key);
		return lock != null && lock[0] == token && _locks.remove(key) != null;
	}
}
