/*
 * Stand-in for the absent host framework: names the objects of a recorded script and finds them again: a
 * knowledge base object by its id, a revision as itself.
 */
package com.cyrarix.layout.scripting.recorder.ref;

import com.cyrarix.basic.TLID;
import com.cyrarix.knowledge.service.Revision;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.WrapperFactory;

public class ModelResolver {

	public static ModelName buildModelName(Object model) {
		if (model == null) {
			return null;
		}
		if (model instanceof Wrapper) {
			return new ObjectName(((Wrapper) model).tIdLocal());
		}
		if (model instanceof Revision) {
			return new ObjectName(model);
		}
		throw new IllegalArgumentException("No name for " + model);
	}

	public static Object locateModel(ModelName name) {
		if (name == null) {
			return null;
		}
		Object ref = ((ObjectName) name)._ref;
		return ref instanceof TLID ? WrapperFactory.getWrapper((TLID) ref) : ref;
	}

	private static class ObjectName implements ModelName {

		final Object _ref;

		ObjectName(Object ref) {
			_ref = ref;
		}
	}
}
