/*
 * Stand-in for the absent host framework: the context a recorded script action runs in.
 */
package com.cyrarix.layout.scripting.runtime;

import com.cyrarix.layout.scripting.recorder.ref.ModelName;
import com.cyrarix.layout.scripting.recorder.ref.ModelResolver;

public class ActionContext {

	public Object resolve(ModelName name) {
		return ModelResolver.locateModel(name);
	}
}
