/*
 * Stand-in for the absent host framework: records a value of a script action as a map of its parts, and
 * finds it again among candidates.
 */
package com.cyrarix.layout.scripting.recorder.ref;

import java.util.Map;

public abstract class ValueNamingScheme<M> {

	public abstract Class<M> getModelClass();

	public abstract Map<String, Object> getName(M model);

	public abstract boolean matches(Map<String, Object> name, M model);

	protected boolean matchesDefault(Map<String, Object> name, M model) {
		return name.equals(getName(model));
	}
}
