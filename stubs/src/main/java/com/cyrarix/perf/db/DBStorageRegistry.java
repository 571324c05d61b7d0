/*
 * Stand-in for the absent host framework: the registry of the storages. Its module starts, when the
 * knowledge base boots, the storages the module's storage file names:
 *   storage NAME CLASS          a storage and its class
 *   <tab>PROPERTY VALUE         a property of its configuration
 * Configurations are proxies of their interface: a property is read under its @Name or its getter's
 * name; a nested configuration left out is built from @ItemDefault and @ImplementationClassDefault.
 */
package com.cyrarix.perf.db;

import com.cyrarix.basic.config.ConfigurationItem;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.PolymorphicConfiguration;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.basic.config.annotation.defaults.ImplementationClassDefault;
import com.cyrarix.basic.config.annotation.defaults.ItemDefault;

import java.beans.Introspector;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DBStorageRegistry implements InstantiationContext {

	public static final String STORAGE_FILE = "/com/cyrarix/risk/storages.txt";

	private static DBStorageRegistry _instance;

	private final Map<String, DBStorage> _storages = new HashMap<>();

	public static DBStorageRegistry getInstance() {
		return _instance;
	}

	public DBStorage getStorage(String name) {
		return _storages.get(name);
	}

	@Override
	public <T> T getInstance(PolymorphicConfiguration<? extends T> config) {
		Class<? extends T> type = config.getImplementationClass();
		for (Constructor<?> ctor : type.getConstructors()) {
			Class<?>[] params = ctor.getParameterTypes();
			if (params.length == 2 && params[0] == InstantiationContext.class && params[1].isInstance(config)) {
				try {
					return type.cast(ctor.newInstance(this, config));
				} catch (InvocationTargetException ex) {
					throw new IllegalStateException("Cannot create " + type.getName(), ex.getCause());
				} catch (ReflectiveOperationException ex) {
					throw new IllegalStateException("Cannot create " + type.getName(), ex);
				}
			}
		}
		throw new IllegalStateException(type.getName() + " has no constructor (InstantiationContext, Config)");
	}

	static <C> C newConfig(Class<C> type, Map<String, String> values) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class) {
				return method.invoke(values, args);
			}
			Method declared = type.getMethod(method.getName(), method.getParameterTypes());
			Name name = declared.getAnnotation(Name.class);
			String value = values.get(name != null ? name.value()
				: Introspector.decapitalize(method.getName().replaceFirst("^get", "")));
			Class<?> result = method.getReturnType();
			if (ConfigurationItem.class.isAssignableFrom(result) && value == null) {
				ItemDefault item = declared.getAnnotation(ItemDefault.class);
				ImplementationClassDefault impl = declared.getAnnotation(ImplementationClassDefault.class);
				return item == null ? null : newConfig(item.value(), impl == null ? Map.of() : Map.of("class", impl.value().getName()));
			}
			return value == null ? null : result == Class.class ? Class.forName(value) : value;
		}));
	}

	public static class Module {

		public static final Module INSTANCE = new Module();

		public boolean isActive() {
			return _instance != null;
		}

		/** Starts fresh, empty storages as the storage file says. */
		public void startUp() {
			DBStorageRegistry registry = new DBStorageRegistry();
			Map<String, Map<String, String>> configs = new LinkedHashMap<>();
			try (InputStream in = DBStorageRegistry.class.getResourceAsStream(STORAGE_FILE)) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
				Map<String, String> config = null;
				for (String line; (line = reader.readLine()) != null;) {
					String[] words = line.trim().split("\\s+");
					if (line.isBlank() || words[0].startsWith("#")) {
						continue;
					}
					if (Character.isWhitespace(line.charAt(0))) {
						config.put(words[0], words[1]);
					} else if ("storage".equals(words[0])) {
						config = new HashMap<>(Map.of("name", words[1], "class", words[2]));
						configs.put(words[1], config);
					} else {
						throw new IllegalArgumentException("Storage file: " + line);
					}
				}
			} catch (IOException ex) {
				throw new UncheckedIOException(ex);
			}
			for (Map<String, String> values : configs.values()) {
				Class<?> configType = configType(values.get("class"));
				DBStorage storage = registry.getInstance((DBStorage.Config) newConfig(configType, values));
				registry._storages.put(storage.getName(), storage);
			}
			_instance = registry;
		}

		private static Class<?> configType(String className) {
			try {
				for (Constructor<?> ctor : Class.forName(className).getConstructors()) {
					if (ctor.getParameterCount() == 2 && ctor.getParameterTypes()[0] == InstantiationContext.class) {
						return ctor.getParameterTypes()[1];
					}
				}
			} catch (ClassNotFoundException ex) {
				throw new IllegalArgumentException("Storage file: no class " + className, ex);
			}
			throw new IllegalArgumentException(className + " has no constructor (InstantiationContext, Config)");
		}
	}
}
