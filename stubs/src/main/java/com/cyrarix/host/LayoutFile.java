/*
 * Stand-in for the absent host framework: reads the module's layout file. A <screen> has a
 * name, a component class and where its model comes from ("selection:SCREEN",
 * "model:SCREEN", "event:SCREEN", the objects of that screen's model events, or "configuration:SCREEN",
 * the configuration that screen built); a table's rows="SCREEN" makes its rows that screen's
 * selection, its model still the one "model" names; <set name value> gives a config value,
 * <item list=... .../> one entry of a
 * config list (its other attributes are the entry's values), <command id class> a command
 * handler (with its own <set>s), <dialog> a screen opened from this one (same form). A
 * top-level <rule name class> names an executability rule, a top-level <config class> with
 * <set>s gives the application's configuration of that interface, a top-level <lock name class>
 * registers the lock strategy of that name for the model type of its <set name="type">.
 */
package com.cyrarix.host;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class LayoutFile {

	/** One configured screen, command handler or list entry. */
	public static class Entry {

		public String kind;

		public String name;

		public String className;

		public String model;

		public String rows;

		public final Map<String, Object> values = new LinkedHashMap<>();

		public final List<Entry> commands = new ArrayList<>();

		public final List<Entry> dialogs = new ArrayList<>();
	}

	public static List<Entry> read(InputStream in) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		List<Entry> screens = new ArrayList<>();
		for (Element screen : children(root)) {
			screens.add(entry(screen));
		}
		return screens;
	}

	@SuppressWarnings("unchecked")
	private static Entry entry(Element element) {
		Entry entry = new Entry();
		entry.kind = element.getTagName();
		entry.name = element.hasAttribute("name") ? element.getAttribute("name") : element.getAttribute("id");
		entry.className = element.getAttribute("class");
		entry.model = element.hasAttribute("model") ? element.getAttribute("model") : null;
		entry.rows = element.hasAttribute("rows") ? element.getAttribute("rows") : null;
		for (Element child : children(element)) {
			switch (child.getTagName()) {
				case "set":
					entry.values.put(child.getAttribute("name"), child.getAttribute("value"));
					break;
				case "item":
					Map<String, Object> item = new LinkedHashMap<>();
					NamedNodeMap attributes = child.getAttributes();
					for (int n = 0; n < attributes.getLength(); n++) {
						item.put(attributes.item(n).getNodeName(), attributes.item(n).getNodeValue());
					}
					String list = (String) item.remove("list");
					((List<Object>) entry.values.computeIfAbsent(list, k -> new ArrayList<>())).add(item);
					break;
				case "command":
					entry.commands.add(entry(child));
					break;
				case "dialog":
					entry.dialogs.add(entry(child));
					break;
				default:
					throw new IllegalArgumentException("Unknown element <" + child.getTagName() + "> in layout file");
			}
		}
		return entry;
	}

	private static List<Element> children(Element element) {
		List<Element> result = new ArrayList<>();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				result.add((Element) node);
			}
		}
		return result;
	}
}
