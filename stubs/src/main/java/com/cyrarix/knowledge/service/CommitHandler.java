/*
 * Stand-in for the absent host framework: what other stores join their writes to: a commit of it
 * announces the written objects to its update listeners.
 */
package com.cyrarix.knowledge.service;

public interface CommitHandler {

	void commit(UpdateEvent event);
}
