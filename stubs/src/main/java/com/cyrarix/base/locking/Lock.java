/*
 * Stand-in for the absent host framework: a set of tokens taken and given back together.
 */
package com.cyrarix.base.locking;

import java.util.List;

import com.cyrarix.base.locking.token.Token;

public class Lock {

	private final LockService _service;

	private final List<Token> _tokens;

	Lock(LockService service, List<Token> tokens) {
		_service = service;
		_tokens = tokens;
	}

	public void lock() {
		_service.acquire(this, _tokens);
	}

	public void unlock() {
		_service.release(this);
	}
}
