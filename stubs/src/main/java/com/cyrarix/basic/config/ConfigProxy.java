/*
 * Stand-in for the absent host framework: typed configuration. A Config interface becomes a
 * java.lang.reflect.Proxy whose getters answer the given values (by @Name or getter name),
 * else the default annotation, else the default method; @Mandatory properties must be given.
 * A nested polymorphic configuration is its class name or one list item of values.
 * A value is a String or, for a List of configuration items, a List of value maps.
 * A class with a static valueOf(String) is read by it; a class built only from a configuration
 * is built with its defaults.
 */
package com.cyrarix.basic.config;

import com.cyrarix.mig.html.layout.ComponentName;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyrarix.basic.config.annotation.Mandatory;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.basic.config.annotation.defaults.BooleanDefault;
import com.cyrarix.basic.config.annotation.defaults.ClassDefault;
import com.cyrarix.basic.config.annotation.defaults.DoubleDefault;
import com.cyrarix.basic.config.annotation.defaults.ImplementationClassDefault;
import com.cyrarix.basic.config.annotation.defaults.FormattedDefault;
import com.cyrarix.basic.config.annotation.defaults.InstanceDefault;
import com.cyrarix.basic.config.annotation.defaults.IntDefault;
import com.cyrarix.basic.config.annotation.defaults.StringDefault;
import com.cyrarix.basic.util.ResKey;

public class ConfigProxy implements InvocationHandler {

	private final Class<?> _type;

	private final Map<String, Object> _values = new HashMap<>();

	private ConfigProxy(Class<?> type) {
		_type = type;
	}

	public static <C> C create(Class<C> type, Map<String, ?> values) throws ConfigurationException {
		ConfigProxy handler = new ConfigProxy(type);
		Map<String, Method> properties = properties(type);
		for (Map.Entry<String, ?> entry : values.entrySet()) {
			Method getter = properties.get(entry.getKey());
			if (getter == null) {
				throw new ConfigurationException("No property '" + entry.getKey() + "' in " + type.getName());
			}
			handler._values.put(entry.getKey(), getter.isAnnotationPresent(ImplementationClassDefault.class) ? polymorphic(getter, entry.getValue())
				: convert(getter.getReturnType(), getter.getGenericReturnType(), entry.getValue()));
		}
		for (Map.Entry<String, Method> entry : properties.entrySet()) {
			if (entry.getValue().isAnnotationPresent(Mandatory.class) && !values.containsKey(entry.getKey())) {
				throw new ConfigurationException("Mandatory property '" + entry.getKey() + "' missing in " + type.getName());
			}
		}
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
	}

	private static Map<String, Method> properties(Class<?> type) {
		Map<String, Method> result = new HashMap<>();
		for (Method method : type.getMethods()) {
			if (method.getParameterCount() == 0 && !Modifier.isStatic(method.getModifiers())) {
				String name = propertyName(method);
				if (name != null) {
					result.putIfAbsent(name, method);
				}
			}
		}
		return result;
	}

	private static String propertyName(Method method) {
		Name name = method.getAnnotation(Name.class);
		if (name != null) {
			return name.value();
		}
		if (method.isDefault()) {
			return null;
		}
		String getter = method.getName().replaceFirst("^(get|is)", "");
		return getter.isEmpty() ? null : Character.toLowerCase(getter.charAt(0)) + getter.substring(1);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getDeclaringClass() == Object.class) {
			switch (method.getName()) {
				case "equals":
					return proxy == args[0];
				case "hashCode":
					return System.identityHashCode(proxy);
				default:
					return _type.getSimpleName() + _values;
			}
		}
		if (method.getParameterCount() == 1 && method.getName().startsWith("set") && !method.isDefault()) {
			String property = method.getName().substring(3);
			_values.put(Character.toLowerCase(property.charAt(0)) + property.substring(1), args[0]);
			return null;
		}
		String name = method.getParameterCount() == 0 ? propertyName(method) : null;
		if (name != null && _values.containsKey(name)) {
			return _values.get(name);
		}
		if (method.isDefault()) {
			return InvocationHandler.invokeDefault(proxy, method, args);
		}
		return defaultValue(_type.getMethod(method.getName(), method.getParameterTypes()));
	}

	private static Object defaultValue(Method method) throws ConfigurationException {
		if (method.isAnnotationPresent(IntDefault.class)) {
			return method.getAnnotation(IntDefault.class).value();
		}
		if (method.isAnnotationPresent(BooleanDefault.class)) {
			return method.getAnnotation(BooleanDefault.class).value();
		}
		if (method.isAnnotationPresent(StringDefault.class)) {
			return method.getAnnotation(StringDefault.class).value();
		}
		if (method.isAnnotationPresent(DoubleDefault.class)) {
			return method.getAnnotation(DoubleDefault.class).value();
		}
		if (method.isAnnotationPresent(ImplementationClassDefault.class)) {
			return polymorphic(method, null);
		}
		if (method.isAnnotationPresent(FormattedDefault.class)) {
			return convert(method.getReturnType(), method.getGenericReturnType(), method.getAnnotation(FormattedDefault.class).value());
		}
		if (method.isAnnotationPresent(ClassDefault.class)) {
			return method.getAnnotation(ClassDefault.class).value();
		}
		if (method.isAnnotationPresent(InstanceDefault.class)) {
			return instanceOf(method.getAnnotation(InstanceDefault.class).value());
		}
		Class<?> type = method.getReturnType();
		if (type == List.class) {
			return new ArrayList<>();
		}
		if (type == boolean.class) {
			return false;
		}
		if (type.isPrimitive()) {
			return convert(type, type, "0");
		}
		return null;
	}

	/**
	 * A nested configuration: its class name, or one list item of its values (with an optional
	 * "class"); the class defaults to the getter's @ImplementationClassDefault.
	 */
	@SuppressWarnings("unchecked")
	private static Object polymorphic(Method getter, Object raw) throws ConfigurationException {
		Map<String, Object> values = new HashMap<>();
		if (raw instanceof List) {
			values.putAll((Map<String, ?>) ((List<?>) raw).get(0));
		} else if (raw != null) {
			values.put("class", raw);
		}
		values.putIfAbsent("class", getter.getAnnotation(ImplementationClassDefault.class).value().getName());
		try {
			return create(SimpleInstantiationContext.configType(Class.forName((String) values.get("class"))), values);
		} catch (ClassNotFoundException ex) {
			throw new ConfigurationException("Unknown class " + values.get("class"), ex);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object convert(Class<?> type, Type generic, Object raw) throws ConfigurationException {
		if (raw instanceof List) {
			Type element = ((ParameterizedType) generic).getActualTypeArguments()[0];
			Class<?> itemType = (Class<?>) (element instanceof ParameterizedType ? ((ParameterizedType) element).getRawType() : element);
			List<Object> result = new ArrayList<>();
			for (Object item : (List<?>) raw) {
				result.add(create(itemType, (Map<String, ?>) item));
			}
			return result;
		}
		String value = ((String) raw).trim();
		try {
			if (type == String.class) {
				return value;
			}
			if (type == int.class || type == Integer.class) {
				return Integer.valueOf(value);
			}
			if (type == long.class || type == Long.class) {
				return Long.valueOf(value);
			}
			if (type == double.class || type == Double.class) {
				return Double.valueOf(value);
			}
			if (type == boolean.class || type == Boolean.class) {
				return Boolean.valueOf(value);
			}
			if (type.isEnum()) {
				return Enum.valueOf((Class) type, value);
			}
			if (type == ResKey.class) {
				return ResKey.legacy(value);
			}
			if (type == ComponentName.class) {
				return ComponentName.newName(value);
			}
			if (type == Class.class) {
				return Class.forName(value);
			}
			if (hasValueOf(type)) {
				return type.getMethod("valueOf", String.class).invoke(null, value);
			}
			if (type == List.class) {
				return value.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(value.split("\\s*,\\s*")));
			}
		} catch (IllegalArgumentException | ReflectiveOperationException ex) {
			throw new ConfigurationException("Invalid value '" + value + "' for " + type.getName(), ex);
		}
		Object instance = instanceOf(value);
		if (!type.isInstance(instance)) {
			throw new ConfigurationException(value + " is no " + type.getName());
		}
		return instance;
	}

	/**
	 * The instance a configuration names: "class" (its INSTANCE or a new instance),
	 * "class#FIELD", or "class(arg, ...)" with arguments of the same forms, numbers, true/false,
	 * null, "texts" or 'texts' (the name of a model type where the constructor asks for one) and [lists].
	 */
	public static Object instanceOf(String spec) throws ConfigurationException {
		int[] pos = { 0 };
		Object result = parse(spec, pos);
		if (pos[0] != spec.length()) {
			throw new ConfigurationException("Cannot read " + spec + " at " + pos[0]);
		}
		return result;
	}

	private static Object parse(String spec, int[] pos) throws ConfigurationException {
		String rest = spec.substring(pos[0]);
		java.util.regex.Matcher token = java.util.regex.Pattern
			.compile("\\s*(\"[^\"]*\"|'[^']*'|-?\\d+(\\.\\d+)?|true|false|null|\\[|[\\w.$]+(#\\w+)?)\\s*").matcher(rest);
		if (!token.lookingAt()) {
			throw new ConfigurationException("Cannot read " + spec + " at " + pos[0]);
		}
		String word = token.group(1);
		pos[0] += token.end();
		if (word.startsWith("\"") || word.startsWith("'")) {
			return word.substring(1, word.length() - 1);
		}
		if (word.matches("-?\\d+")) {
			return Integer.valueOf(word);
		}
		if (word.matches("-?\\d+\\.\\d+")) {
			return Double.valueOf(word);
		}
		if (word.equals("true") || word.equals("false")) {
			return Boolean.valueOf(word);
		}
		if (word.equals("null")) {
			return null;
		}
		if (word.equals("[")) {
			return arguments(spec, pos, ']');
		}
		try {
			String[] parts = word.split("#");
			Class<?> type = Class.forName(parts[0]);
			if (parts.length > 1) {
				return type.getField(parts[1]).get(null);
			}
			if (pos[0] < spec.length() && spec.charAt(pos[0]) == '(') {
				pos[0]++;
				return construct(type, arguments(spec, pos, ')'));
			}
			return instanceOf(type);
		} catch (ReflectiveOperationException | LinkageError ex) {
			throw new ConfigurationException("Cannot resolve " + word + ": " + ex, ex);
		}
	}

	private static List<Object> arguments(String spec, int[] pos, char end) throws ConfigurationException {
		List<Object> result = new ArrayList<>();
		while (pos[0] < spec.length() && spec.charAt(pos[0]) != end) {
			result.add(parse(spec, pos));
			if (pos[0] < spec.length() && spec.charAt(pos[0]) == ',') {
				pos[0]++;
			}
		}
		if (pos[0] >= spec.length()) {
			throw new ConfigurationException("Missing " + end + " in " + spec);
		}
		pos[0]++;
		while (pos[0] < spec.length() && spec.charAt(pos[0]) == ' ') {
			pos[0]++;
		}
		return result;
	}

	private static Object construct(Class<?> type, List<Object> args) throws ReflectiveOperationException, ConfigurationException {
		for (java.lang.reflect.Constructor<?> ctor : type.getConstructors()) {
			Class<?>[] params = ctor.getParameterTypes();
			if (params.length != args.size()) {
				continue;
			}
			Object[] values = new Object[params.length];
			boolean fits = true;
			for (int n = 0; n < params.length && fits; n++) {
				Object arg = args.get(n);
				if (params[n].isArray() && arg instanceof List) {
					List<?> list = (List<?>) arg;
					arg = java.lang.reflect.Array.newInstance(params[n].getComponentType(), list.size());
					for (int i = 0; i < list.size(); i++) {
						java.lang.reflect.Array.set(arg, i, modelType(params[n].getComponentType(), list.get(i)));
					}
				}
				arg = modelType(params[n], arg);
				values[n] = arg;
				Class<?> param = java.lang.invoke.MethodType.methodType(params[n]).wrap().returnType();
				fits = arg == null ? !params[n].isPrimitive() : param.isInstance(arg);
			}
			if (fits) {
				return ctor.newInstance(values);
			}
		}
		throw new ConfigurationException("No constructor of " + type.getName() + " for " + args);
	}

	/** A text where a model type is asked for names that type. */
	private static Object modelType(Class<?> param, Object arg) {
		if (param == com.cyrarix.model.TLClass.class && arg instanceof String) {
			return com.cyrarix.knowledge.service.KnowledgeBaseFactory.getInstance().getDefaultKnowledgeBase().getType((String) arg);
		}
		return arg;
	}

	private static boolean hasValueOf(Class<?> type) {
		try {
			return Modifier.isStatic(type.getMethod("valueOf", String.class).getModifiers());
		} catch (NoSuchMethodException ex) {
			return false;
		}
	}

	/** The INSTANCE of the given class or a new instance of it. */
	public static Object instanceOf(Class<?> type) throws ConfigurationException {
		try {
			try {
				Field field = type.getField("INSTANCE");
				if (Modifier.isStatic(field.getModifiers())) {
					return field.get(null);
				}
			} catch (NoSuchFieldException ex) {
				// Built below.
			}
			Class<?> configType = SimpleInstantiationContext.configType(type);
			if (configType != null && java.util.Arrays.stream(type.getDeclaredConstructors()).allMatch(c -> c.getParameterCount() > 0)) {
				return new SimpleInstantiationContext().newInstance(type, create(configType, Map.of()));
			}
			java.lang.reflect.Constructor<?> ctor = type.getDeclaredConstructor();
			ctor.setAccessible(true);
			return ctor.newInstance();
		} catch (ReflectiveOperationException | LinkageError ex) {
			throw new ConfigurationException("Cannot create " + type.getName() + ": " + ex, ex);
		}
	}
}
