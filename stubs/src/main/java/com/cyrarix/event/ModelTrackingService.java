/*
 * Stand-in for the absent host framework: model change events. It keeps the events sent, newest last, for
 * whoever reads them.
 */
package com.cyrarix.event;

import com.cyrarix.knowledge.wrap.Wrapper;

import java.util.ArrayList;
import java.util.List;

public class ModelTrackingService {

	private static final List<Object[]> EVENTS = new ArrayList<>();

	public static void sendEvent(Wrapper object, Wrapper context, String type) {
		EVENTS.add(new Object[] { object, context, type });
	}

	public static List<Object[]> getEvents() {
		return EVENTS;
	}
}
