/*
 * Stand-in for the absent host framework: the attributes the knowledge base keeps for every object.
 */
package com.cyrarix.knowledge.objects;

import java.util.Arrays;
import java.util.List;

public class LifecycleAttributes {

	public static final String CREATED = "created";

	public static final String MODIFIED = "modified";

	public static final List<String> LSANAMES = Arrays.asList(CREATED, MODIFIED);
}
