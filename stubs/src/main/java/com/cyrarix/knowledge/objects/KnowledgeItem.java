/*
 * Stand-in for the absent host framework: an item of the knowledge base.
 */
package com.cyrarix.knowledge.objects;

import com.cyrarix.basic.TLID;

public interface KnowledgeItem {

	TLID getObjectName();
}
