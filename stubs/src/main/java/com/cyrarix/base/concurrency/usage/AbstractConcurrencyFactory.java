/*
 * Stand-in for the absent host framework: gives the host's one concurrency manager.
 */
package com.cyrarix.base.concurrency.usage;

import com.cyrarix.base.concurrency.structure.ConcurrencyManager;

public class AbstractConcurrencyFactory {

	private static final AbstractConcurrencyFactory INSTANCE = new AbstractConcurrencyFactory();

	private final ConcurrencyManager _manager = new ConcurrencyManager();

	public static AbstractConcurrencyFactory getInstance() {
		return INSTANCE;
	}

	public ConcurrencyManager getConcurrencyManager() {
		return _manager;
	}
}
