/*
 * Stand-in for the absent host framework: the values a performer leaves for the engine.
 */
package com.cyrarix.extensions.ewe.performer;

import java.util.HashMap;

public class PerformerContext extends HashMap<String, Object> {
	// A map.
}
