/*
 * Stand-in for the absent host framework: records a model of a script action as a name of its own name
 * interface, and locates it again. A name is a proxy of that interface: setX stores a part, getX
 * reads it.
 */
package com.cyrarix.layout.scripting.recorder.ref;

import com.cyrarix.layout.scripting.runtime.ActionContext;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractModelNamingScheme<M, N extends ModelName> {

	public abstract Class<N> getNameClass();

	public abstract Class<M> getModelClass();

	public abstract M locateModel(ActionContext context, N name);

	protected abstract void initName(N name, M model);

	public N buildName(M model) {
		Class<N> type = getNameClass();
		Map<String, Object> parts = new HashMap<>();
		N name = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			String part = method.getName().substring(3);
			if (method.getName().startsWith("set")) {
				parts.put(part, args[0]);
				return null;
			}
			if (method.getName().startsWith("get")) {
				return parts.get(part);
			}
			return method.invoke(parts, args);
		}));
		initName(name, model);
		return name;
	}
}
