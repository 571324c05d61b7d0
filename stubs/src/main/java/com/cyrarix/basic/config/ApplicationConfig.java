/*
 * Stand-in for the absent host framework: the application's configuration, one typed
 * configuration per interface; its values come from <config class> entries of the layout file,
 * otherwise the interface's defaults apply.
 */
package com.cyrarix.basic.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ApplicationConfig {

	private static final ApplicationConfig INSTANCE = new ApplicationConfig();

	private final Map<Class<?>, Object> _configs = new HashMap<>();

	public static ApplicationConfig getInstance() {
		return INSTANCE;
	}

	public synchronized void setConfig(Class<?> type, Map<String, ?> values) throws ConfigurationException {
		_configs.put(type, ConfigProxy.create(type, values));
	}

	public synchronized <T> T getConfig(Class<T> type) {
		return type.cast(_configs.computeIfAbsent(type, t -> {
			try {
				return ConfigProxy.create(t, Collections.emptyMap());
			} catch (ConfigurationException ex) {
				throw new IllegalStateException(ex.getMessage(), ex);
			}
		}));
	}
}
