/*
 * Takes edit locks on two person objects, curve and kpi, through MultiTokenContextHandler, and
 * checks that a handler asking for several locks gets none when one is already held. first keeps
 * curve until it is released. Each later handler succeeds only if the locks it asks for are free
 * again.
 */
package com.cyrarix.risk.layout;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.risk.layout.MultiTokenContextHandler.TokenContextDescription;
import com.cyrarix.util.error.TopLogicException;

/**
 * J16: locks of several objects are taken all or nothing.
 */
class MultiTokenContextHandlerTest {

	private static Wrapper object(String name) {
		return KnowledgeBaseFactory.newObject("person", name, null, Map.of());
	}

	@Test
	void acquiresAllOrNothing() {
		// Booted in the test itself, since there is no setup method.
		KnowledgeBaseFactory.boot();
		Wrapper curve = object("curve");
		Wrapper kpi = object("kpi");
		MultiTokenContextHandler first = new MultiTokenContextHandler(new TokenContextDescription("edit", curve));
		MultiTokenContextHandler second = new MultiTokenContextHandler(new TokenContextDescription("edit", kpi, curve));
		first.acquireTokenContexts();

		// second asks for kpi and curve. curve is held by first, so acquisition fails and the
		// message names curve.
		TopLogicException refused = assertThrows(TopLogicException.class, second::acquireTokenContexts);
		assertTrue(refused.getMessage().contains("curve"), refused.getMessage());
		// The failed acquire released the lock on kpi it had taken.
		new MultiTokenContextHandler(new TokenContextDescription("edit", kpi)).acquireTokenContexts();

		first.releaseTokenContexts();
		// Once first has released it, curve can be taken again.
		new MultiTokenContextHandler(new TokenContextDescription("edit", curve)).acquireTokenContexts();
	}
}
