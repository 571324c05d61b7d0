/*
 * Stand-in for the absent host framework: the default knowledge base. It also holds the start of the
 * stand-in: boot() reads the module's model file into a fresh knowledge base and starts fresh
 * storages (DBStorageRegistry), newObject() and
 * findObject() create and find objects by name for the launcher and the tests.
 *
 * Model file, one entry a line ('#' starts a comment):
 *   list NAME ELEMENT...               a FastList and its elements
 *   type NAME TABLE WRAPPERCLASS       a model type, its table and its wrapper class
 *   <tab>ATTRIBUTE KIND [TARGET]       an attribute of the type above; TARGET is the list of a
 *                                      list or set attribute, the type (or table) of a ref or
 *                                      assoc one
 *   structure NAME ROOTTYPE FACTORY    a structure, the type of its root and its factory class
 */
package com.cyrarix.knowledge.service;

import com.cyrarix.dob.MOAttribute;
import com.cyrarix.dob.meta.MOStructure;
import com.cyrarix.element.model.DynamicModelService;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.WrapperFactory;
import com.cyrarix.knowledge.wrap.list.FastList;
import com.cyrarix.knowledge.wrap.list.FastListElement;
import com.cyrarix.model.TLClass;
import com.cyrarix.model.TLStructuredTypePart;
import com.cyrarix.perf.db.DBStorageRegistry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class KnowledgeBaseFactory {

	public static final String MODEL_FILE = "/com/cyrarix/risk/model.txt";

	private static final KnowledgeBaseFactory INSTANCE = new KnowledgeBaseFactory();

	private KnowledgeBase _default = new KnowledgeBase();

	public static KnowledgeBaseFactory getInstance() {
		return INSTANCE;
	}

	public KnowledgeBase getDefaultKnowledgeBase() {
		return _default;
	}

	/** Starts a fresh, empty knowledge base with the module's model. */
	public static KnowledgeBase boot() {
		KnowledgeBase kb = new KnowledgeBase();
		INSTANCE._default = kb;
		FastList.clear();
		kb.addType(new TLClass(FastListElement.TYPE, new MOStructure(FastListElement.TYPE), FastListElement.class.getName()));
		try (InputStream in = KnowledgeBaseFactory.class.getResourceAsStream(MODEL_FILE)) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			TLClass type = null;
			for (String line; (line = reader.readLine()) != null;) {
				String[] words = line.trim().split("\\s+");
				if (line.isBlank() || words[0].startsWith("#")) {
					continue;
				}
				if (Character.isWhitespace(line.charAt(0))) {
					type.addPart(new TLStructuredTypePart(words[0], words[1], words.length > 2 ? words[2] : null));
					type.getTable().addAttribute(new MOAttribute(words[0], false));
					if ("assoc".equals(words[1])) {
						kb.getMORepository().getOrAdd(new MOStructure(words[0]));
					}
				} else if ("type".equals(words[0])) {
					MOStructure table = (MOStructure) kb.getMORepository().getOrAdd(new MOStructure(words[2]));
					type = new TLClass(words[1], table, words[3]);
					kb.addType(type);
				} else if ("structure".equals(words[0])) {
					DynamicModelService.register(words[1], words[2], words[3]);
				} else if ("list".equals(words[0])) {
					FastList list = FastList.create(words[1]);
					for (int n = 2; n < words.length; n++) {
						KnowledgeObject element = kb.createKnowledgeObject(FastListElement.TYPE);
						element.setAttributeValue("name", words[n]);
						list.add((FastListElement) WrapperFactory.getWrapper(element));
					}
				} else {
					throw new IllegalArgumentException("Model file: " + line);
				}
			}
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
		DBStorageRegistry.Module.INSTANCE.startUp();
		return kb;
	}

	/**
	 * Creates an object of the given model type with the given name, with attribute values given
	 * as text: list elements by name (a set as names separated by commas), references by object
	 * name, dates as yyyy-mm-dd. A named parent takes the object in its ref, assoc or objects attribute
	 * whose target is that type or its table.
	 */
	public static Wrapper newObject(String type, String name, String parent, Map<String, String> values) {
		KnowledgeBase kb = INSTANCE._default;
		TLClass theType = kb.getType(type);
		Wrapper parentObject = parent == null ? null : findExisting(parent);
		Wrapper result = WrapperFactory.getWrapper(kb.createKnowledgeObject(theType));
		result.setValue("name", name);
		setValues(result, values);
		if (parentObject != null) {
			link(parentObject, result);
		}
		return result;
	}

	/** Sets attribute values given as text (see newObject). */
	public static void setValues(Wrapper object, Map<String, String> values) {
		for (Map.Entry<String, String> entry : values.entrySet()) {
			TLStructuredTypePart part = object.tType().getPart(entry.getKey());
			if (part == null) {
				throw new IllegalArgumentException(object.tType().getName() + " has no attribute " + entry.getKey());
			}
			object.setValue(part.getName(), parse(part, entry.getValue()));
		}
	}

	private static void link(Wrapper parent, Wrapper child) {
		for (TLStructuredTypePart part : parent.tType().getAllParts()) {
			if (child.tType().getName().equals(part.getListName()) || child.tTable().getName().equals(part.getListName())) {
				if ("assoc".equals(part.getKind())) {
					parent.tHandle().getKnowledgeBase().createAssociation(parent.tHandle(), child.tHandle(), part.getName());
					return;
				}
				if ("ref".equals(part.getKind())) {
					parent.setValue(part.getName(), child);
					return;
				}
				if ("objects".equals(part.getKind())) {
					List<Object> values = new ArrayList<>((List<?>) parent.getValue(part.getName()));
					values.add(child);
					parent.setValue(part.getName(), values);
					return;
				}
			}
		}
		throw new IllegalArgumentException(parent.getName() + " cannot hold a " + child.tType().getName());
	}

	/** The object of that name, null if there is none. */
	public static Wrapper findObject(String name) {
		for (KnowledgeObject object : INSTANCE._default.getAllKnowledgeObjects()) {
			if (name.equals(object.getAttributeValue("name")) && !FastListElement.TYPE.equals(object.getType().getName())) {
				return WrapperFactory.getWrapper(object);
			}
		}
		return null;
	}

	private static Wrapper findExisting(String name) {
		Wrapper result = findObject(name);
		if (result == null) {
			throw new IllegalArgumentException("No object " + name);
		}
		return result;
	}

	private static FastListElement element(TLStructuredTypePart part, String name) {
		FastListElement element = FastList.getFastList(part.getListName()).getElementByName(name);
		if (element == null) {
			throw new IllegalArgumentException(part.getListName() + " has no element " + name);
		}
		return element;
	}

	private static Object parse(TLStructuredTypePart part, String text) {
		switch (part.getKind()) {
			case "long":
				return Long.valueOf(text);
			case "double":
				return Double.valueOf(text);
			case "boolean":
				return Boolean.valueOf(text);
			case "date":
				return Date.from(LocalDate.parse(text).atStartOfDay(ZoneId.systemDefault()).toInstant());
			case "list":
				return element(part, text);
			case "set":
				List<FastListElement> elements = new ArrayList<>();
				for (String name : text.split(",")) {
					elements.add(element(part, name));
				}
				return elements;
			case "ref":
				return findExisting(text);
			default:
				return text;
		}
	}
}
