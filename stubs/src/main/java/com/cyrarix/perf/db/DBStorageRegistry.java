/*
 * Stand-in for the absent host framework: the registry of the storages. Its module starts, when the
 * knowledge base boots, the storages the module's storage file names:
 *   storage NAME CLASS          a storage and its class
 *   <tab>PROPERTY VALUE         a property of its configuration
 * Configurations are the typed configuration proxies of ConfigProxy.
 */
package com.cyrarix.perf.db;

import com.cyrarix.basic.config.ConfigProxy;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.SimpleInstantiationContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DBStorageRegistry {

	public static final String STORAGE_FILE = "/com/cyrarix/risk/storages.txt";

	private static DBStorageRegistry _instance;

	private final Map<String, DBStorage> _storages = new HashMap<>();

	public static DBStorageRegistry getInstance() {
		return _instance;
	}

	public DBStorage getStorage(String name) {
		return _storages.get(name);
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
			SimpleInstantiationContext context = new SimpleInstantiationContext();
			for (Map<String, String> values : configs.values()) {
				try {
					Class<?> type = Class.forName(values.get("class"));
					DBStorage storage = (DBStorage) context.newInstance(type,
						ConfigProxy.create(SimpleInstantiationContext.configType(type), values));
					registry._storages.put(storage.getName(), storage);
				} catch (ClassNotFoundException | ConfigurationException ex) {
					throw new IllegalArgumentException("Storage file: " + values, ex);
				}
			}
			_instance = registry;
		}
	}
}
