/*
 * Stand-in for the absent host framework: the launcher. It boots the stand-in with the
 * module's model and layout file, then reads the user's gestures, one a line, and prints what the open
 * screen shows. A gesture's error is printed; the next gesture runs. When a command opens a
 * dialog or returns from one, the gestures go on there.
 */
package com.cyrarix.host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.cyrarix.base.locking.LockService;
import com.cyrarix.base.locking.strategy.LockStrategy;
import com.cyrarix.basic.config.ApplicationConfig;
import com.cyrarix.basic.config.ConfigProxy;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.SimpleInstantiationContext;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.wrap.MapValueProvider;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.model.TLClass;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.RiskItemFactory;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.layout.form.treetable.component.DefaultGenericTreeTableComponent;
import com.cyrarix.tool.boundsec.CommandHandler;
import com.cyrarix.tool.execution.ExecutabilityRule;
import com.cyrarix.tool.execution.ExecutabilityRuleManager;
import com.cyrarix.tool.execution.ExecutableState;

public class Host {

	public static final String LAYOUT_FILE = "/com/cyrarix/risk/layout.xml";

	private static final List<String> VERBS = List.of("model", "select", "set", "press", "show", "save");

	private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	private final SimpleInstantiationContext _context = new SimpleInstantiationContext();

	private final Map<String, LayoutComponent> _components = new LinkedHashMap<>();

	private final Map<String, String> _unavailable = new LinkedHashMap<>();

	private LayoutComponent _open;

	public static void main(String[] args) throws Exception {
		Host host = boot();
		host.run(new InputStreamReader(System.in), System.out);
	}

	/** Boots the stand-in with the module's model and layout file. */
	public static Host boot() throws Exception {
		KnowledgeBaseFactory.boot();
		Host host = new Host();
		try (InputStream in = Host.class.getResourceAsStream(LAYOUT_FILE)) {
			if (in == null) {
				throw new IllegalStateException("No layout file " + LAYOUT_FILE);
			}
			List<LayoutFile.Entry> screens = LayoutFile.read(in);
			for (LayoutFile.Entry entry : screens) {
				if (!entry.kind.equals("screen")) {
					host.register(entry);
				}
			}
			screens.removeIf(entry -> !entry.kind.equals("screen"));
			for (LayoutFile.Entry screen : screens) {
				host.create(screen);
			}
			for (LayoutFile.Entry screen : screens) {
				host.link(screen);
			}
		}
		return host;
	}

	private void register(LayoutFile.Entry entry) {
		try {
			if (entry.kind.equals("rule")) {
				ExecutabilityRuleManager.register(entry.name, (ExecutabilityRule) ConfigProxy.instanceOf(entry.className));
			} else if (entry.kind.equals("lock")) {
				LockService.getInstance().register(entry.name, Class.forName((String) entry.values.get("type")),
					(LockStrategy<?>) ConfigProxy.instanceOf(Class.forName(entry.className)));
			} else {
				ApplicationConfig.getInstance().setConfig(Class.forName(entry.className), entry.values);
			}
		} catch (Exception | LinkageError ex) {
			_unavailable.put(entry.kind + " " + entry.className, ex.toString());
		}
	}

	private void create(LayoutFile.Entry screen) {
		try {
			Class<?> type = Class.forName(screen.className);
			Map<String, Object> values = new LinkedHashMap<>(screen.values);
			values.put("name", screen.name);
			LayoutComponent component = (LayoutComponent) _context.newInstance(type, config(type, values));
			for (LayoutFile.Entry command : screen.commands) {
				Class<?> handlerType = Class.forName(command.className);
				Map<String, Object> handlerValues = new LinkedHashMap<>(command.values);
				handlerValues.put("id", command.name);
				component.registerCommand((CommandHandler) _context.newInstance(handlerType, config(handlerType, handlerValues)));
			}
			_components.put(screen.name, component);
		} catch (Exception | LinkageError ex) {
			_unavailable.put(screen.name, ex.toString());
		}
		for (LayoutFile.Entry dialog : screen.dialogs) {
			if (dialog.model == null) {
				dialog.model = "model:" + screen.name;
			}
			create(dialog);
		}
	}

	private static Object config(Class<?> type, Map<String, Object> values) throws ConfigurationException {
		Class<?> configType = SimpleInstantiationContext.configType(type);
		return configType == null ? null : ConfigProxy.create(configType, values);
	}

	private void link(LayoutFile.Entry screen) {
		LayoutComponent target = _components.get(screen.name);
		if (target != null && screen.model != null) {
			String[] source = screen.model.split(":", 2);
			LayoutComponent from = _components.get(source[1]);
			if (from == null) {
				_components.remove(screen.name);
				_unavailable.put(screen.name, "its model source " + source[1] + " is not available");
			} else if ("event".equals(source[0])) {
				from.addModelEventTarget(target);
			} else if ("configuration".equals(source[0])) {
				target.setModel(((DefaultGenericTreeTableComponent) from).getConfiguration());
			} else {
				from.addModelTarget(target, "selection".equals(source[0]));
			}
		}
		if (_components.containsKey(screen.name) && screen.rows != null) {
			_components.get(screen.rows).addRowsTarget(target);
		}
		for (LayoutFile.Entry dialog : screen.dialogs) {
			if (target != null && _components.containsKey(dialog.name)) {
				_components.get(dialog.name).setDialogParent(target);
			}
			link(dialog);
		}
	}

	public LayoutComponent getComponent(String name) {
		return _components.get(name);
	}

	/** The screens the layout names that could not be built, with the reason. */
	public Map<String, String> getUnavailable() {
		return _unavailable;
	}

	/** Runs the gestures of the given reader, printing what the screens show. */
	public void run(Reader gestures, PrintStream out) throws Exception {
		BufferedReader in = new BufferedReader(gestures);
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			List<String> words = new ArrayList<>();
			Matcher matcher = TOKEN.matcher(line);
			while (matcher.find()) {
				words.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
			}
			if (words.isEmpty() || words.get(0).startsWith("#")) {
				continue;
			}
			try {
				gesture(words, out);
			} catch (Exception | LinkageError ex) {
				out.println("error: " + (ex.getMessage() != null ? ex.getMessage() : ex.toString()));
			}
		}
	}

	private void gesture(List<String> words, PrintStream out) throws Exception {
		String verb = words.get(0);
		List<String> args = words.subList(1, words.size());
		if (verb.equals("new")) {
			createNew(args);
			return;
		}
		if (verb.equals("open")) {
			String name = args.get(0);
			if (_unavailable.containsKey(name)) {
				throw new IllegalStateException("screen " + name + " not available: " + _unavailable.get(name));
			}
			if (!_components.containsKey(name)) {
				throw new IllegalArgumentException("no screen " + name);
			}
			_open = _components.get(name);
			LayoutComponent.setWindow(_open);
			return;
		}
		if (!VERBS.contains(verb)) {
			throw new IllegalArgumentException("unknown gesture " + verb);
		}
		LayoutComponent open = _open;
		if (open == null) {
			throw new IllegalStateException("no screen open");
		}
		switch (verb) {
			case "model":
				open.setModel(findObject(args.get(0)));
				break;
			case "select":
				open.select(args);
				break;
			case "set":
				open.setFieldValue(args.get(0), String.join(" ", args.subList(1, args.size())));
				break;
			case "press":
				CommandHandler handler = open.getCommandById(args.get(0));
				if (handler == null) {
					throw new IllegalArgumentException("no command " + args.get(0) + " on " + open.getName());
				}
				ExecutableState state = handler.isExecutable(open, open.getModel(), new HashMap<>());
				out.println(state.isExecutable()
					? handler.handleCommand(new DisplayContext(), open, open.getModel(), new HashMap<>()) : state);
				LayoutComponent shown = LayoutComponent.takeShown();
				if (shown != null) {
					_open = shown;
					out.println("now on " + shown.getName());
				}
				break;
			case "show":
				open.show().forEach(out::println);
				break;
			default:
				open.save(new File(args.get(0)));
				out.println("saved " + args.get(0));
		}
	}

	private void createNew(List<String> args) {
		if (args.size() < 2) {
			throw new IllegalArgumentException("new TYPE NAME [in PARENT] [ATTR=VALUE ...]");
		}
		String parent = null;
		Map<String, String> values = new LinkedHashMap<>();
		for (int n = 2; n < args.size(); n++) {
			String word = args.get(n);
			if (word.equals("in") && n + 1 < args.size() && parent == null && values.isEmpty()) {
				parent = args.get(++n);
			} else if (word.contains("=")) {
				values.put(word.substring(0, word.indexOf('=')), word.substring(word.indexOf('=') + 1));
			} else {
				throw new IllegalArgumentException("expected ATTR=VALUE, not " + word);
			}
		}
		createObject(args.get(0), args.get(1), parent, values);
	}

	/**
	 * Creates an object of the model that other parts of the host own; a risk item in a holder is
	 * made by the module's factory, as the host's creating parts make it (a goal's subgoal is only
	 * linked to it).
	 */
	public Object createObject(String type, String name, String parent, Map<String, String> values) {
		Object holder = parent == null ? null : findObject(parent);
		TLClass theType = KnowledgeBaseFactory.getInstance().getDefaultKnowledgeBase().getType(type);
		if (holder instanceof RiskItemHolder && RiskItem.class.isAssignableFrom(wrapperClass(theType))
			&& ((Wrapper) holder).tType() != theType) {
			MapValueProvider itemValues = new MapValueProvider();
			itemValues.setValue("name", name);
			Wrapper item = (Wrapper) RiskItemFactory.getInstance().createObject((RiskItemHolder) holder,
				theType.getTable().getName(), itemValues);
			KnowledgeBaseFactory.setValues(item, values);
			return item;
		}
		return KnowledgeBaseFactory.newObject(type, name, parent, values);
	}

	private static Class<?> wrapperClass(TLClass type) {
		try {
			return Class.forName(type.getWrapperClass());
		} catch (ClassNotFoundException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** The object of the model with the given name. */
	public Object findObject(String name) {
		Object found = KnowledgeBaseFactory.findObject(name);
		if (found == null) {
			throw new IllegalArgumentException("no object " + name);
		}
		return found;
	}
}
