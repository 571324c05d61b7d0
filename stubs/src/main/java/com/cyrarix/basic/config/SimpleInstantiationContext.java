/*
 * Stand-in for the absent host framework: builds an instance through its constructor
 * (InstantiationContext, Config), its constructor (Config), its INSTANCE or its no-arg constructor.
 */
package com.cyrarix.basic.config;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;

public class SimpleInstantiationContext implements InstantiationContext {

	public static final SimpleInstantiationContext CREATE_ALWAYS_FAIL_IMMEDIATELY = new SimpleInstantiationContext();

	@Override
	public <T> T getInstance(PolymorphicConfiguration<? extends T> config) {
		try {
			return newInstance(config.getImplementationClass(), config);
		} catch (ConfigurationException ex) {
			throw new IllegalArgumentException(ex.getMessage(), ex);
		}
	}

	/** Builds an instance of the given class with the given configuration (may be null). */
	@SuppressWarnings("unchecked")
	public <T> T newInstance(Class<? extends T> type, Object config) throws ConfigurationException {
		try {
			for (Constructor<?> ctor : type.getConstructors()) {
				Class<?>[] params = ctor.getParameterTypes();
				if (params.length == 2 && params[0] == InstantiationContext.class && params[1].isInstance(config)) {
					return (T) ctor.newInstance(this, config);
				}
				if (params.length == 1 && config != null && params[0].isInstance(config)) {
					return (T) ctor.newInstance(config);
				}
			}
			return (T) ConfigProxy.instanceOf(type);
		} catch (InvocationTargetException ex) {
			Throwable cause = ex.getCause();
			if (cause instanceof ConfigurationException) {
				throw (ConfigurationException) cause;
			}
			throw new ConfigurationException("Cannot create " + type.getName() + ": " + cause, cause);
		} catch (ReflectiveOperationException ex) {
			throw new ConfigurationException("Cannot create " + type.getName() + ": " + ex, ex);
		}
	}

	/** The configuration interface the given class takes in its constructor, or null. */
	public static Class<?> configType(Class<?> type) {
		for (Constructor<?> ctor : type.getConstructors()) {
			Class<?>[] params = ctor.getParameterTypes();
			if (params.length == 2 && params[0] == InstantiationContext.class && params[1].isInterface()
				&& !Modifier.isPrivate(ctor.getModifiers())) {
				return params[1];
			}
		}
		return null;
	}
}
