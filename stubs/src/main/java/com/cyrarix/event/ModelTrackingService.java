/*
 * Stand-in for the absent host framework: model change events. The object counts as changed in
 * the open transaction of its knowledge base, whose commit tells the screens.
 */
package com.cyrarix.event;

import com.cyrarix.knowledge.wrap.Wrapper;

public class ModelTrackingService {

	public static void sendEvent(Wrapper object, Wrapper context, String type) {
		object.getKnowledgeBase().changed(object.tHandle());
	}
}
