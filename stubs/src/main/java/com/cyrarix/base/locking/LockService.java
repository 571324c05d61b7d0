/*
 * Stand-in for the absent host framework: the lock table. Strategies are registered by name and
 * model class (the layout file's <lock name type class>); a lock takes the tokens its strategies
 * make for its models. An exclusive token conflicts with any other token on the same object held
 * by another lock.
 */
package com.cyrarix.base.locking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyrarix.base.locking.strategy.LockStrategy;
import com.cyrarix.base.locking.token.Token;

public class LockService {

	private static final LockService INSTANCE = new LockService();

	private final Map<String, Map<Class<?>, LockStrategy<?>>> _strategies = new HashMap<>();

	private final Map<Lock, List<Token>> _held = new HashMap<>();

	public static LockService getInstance() {
		return INSTANCE;
	}

	public void register(String name, Class<?> modelType, LockStrategy<?> strategy) {
		_strategies.computeIfAbsent(name, k -> new HashMap<>()).put(modelType, strategy);
	}

	@SuppressWarnings("unchecked")
	public Lock createLock(String name, Object[] models) {
		List<Token> tokens = new ArrayList<>();
		for (Object model : models) {
			LockStrategy<Object> strategy = null;
			for (Map.Entry<Class<?>, LockStrategy<?>> entry : _strategies.getOrDefault(name, Map.of()).entrySet()) {
				if (entry.getKey().isInstance(model)) {
					strategy = (LockStrategy<Object>) entry.getValue();
				}
			}
			if (strategy == null) {
				throw new IllegalStateException("No lock strategy " + name + " for " + model);
			}
			tokens.addAll(strategy.createTokens(model));
		}
		return new Lock(this, tokens);
	}

	synchronized void acquire(Lock lock, List<Token> tokens) {
		for (Map.Entry<Lock, List<Token>> held : _held.entrySet()) {
			if (held.getKey() == lock) {
				continue;
			}
			for (Token mine : tokens) {
				for (Token other : held.getValue()) {
					if (mine.getObject() == other.getObject() && (mine.isExclusive() || other.isExclusive())) {
						throw new LockConflictException(mine.getObject());
					}
				}
			}
		}
		_held.put(lock, tokens);
	}

	synchronized void release(Lock lock) {
		_held.remove(lock);
	}

}
