/*
 * Stand-in for the absent host framework: model change events. No listener is registered in the
 * stand-in, so an event reaches no one.
 */
package com.cyrarix.event;

import com.cyrarix.knowledge.wrap.Wrapper;

public class ModelTrackingService {

	public static void sendEvent(Wrapper object, Wrapper context, String type) {
		// No listeners.
	}
}
