/*
 * Stand-in for the absent host framework: hears of the changes the knowledge base commits.
 */
package com.cyrarix.knowledge.service;

public interface UpdateListener {

	void notifyUpdate(KnowledgeBase sender, UpdateEvent event);
}
