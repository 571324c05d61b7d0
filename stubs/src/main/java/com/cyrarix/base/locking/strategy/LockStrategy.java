/*
 * Stand-in for the absent host framework: makes the tokens locking a model.
 */
package com.cyrarix.base.locking.strategy;

import java.util.List;

import com.cyrarix.base.locking.token.Token;

public interface LockStrategy<M> {

	List<Token> createTokens(M model);
}
