/*
 * Stand-in for the absent host framework: the form field of an object's attribute. Its id is the
 * attribute's name and the object's id ("state_17"); for a new object (none yet) the name alone.
 * The field's kind follows the attribute's: text, number, date, checkbox, a pick of list elements
 * or of objects of the target type; identifiers and associations get no field.
 */
package com.cyrarix.element.meta.gui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.WrapperFactory;
import com.cyrarix.knowledge.wrap.list.FastList;
import com.cyrarix.layout.form.FormField;
import com.cyrarix.layout.form.model.BooleanField;
import com.cyrarix.layout.form.model.SelectField;
import com.cyrarix.layout.form.model.StringField;
import com.cyrarix.model.TLObject;
import com.cyrarix.model.TLStructuredTypePart;

public class MetaAttributeGUIHelper {

	private static final String DATE = "yyyy-MM-dd";

	public static String getAttributeID(String attribute, TLObject object) {
		return object == null ? attribute : attribute + "_" + ((Wrapper) object).tIdLocal();
	}

	public static String getAttributeID(TLStructuredTypePart attribute, TLObject object) {
		return getAttributeID(attribute.getName(), object);
	}

	/** The field for the attribute, null for an attribute shown in no field. */
	public static FormField createField(String id, TLStructuredTypePart part, Object value) {
		FormField field;
		switch (part.getKind()) {
			case "string":
			case "text":
				field = new StringField(id);
				break;
			case "boolean":
				field = new BooleanField(id);
				value = Boolean.TRUE.equals(value);
				break;
			case "double":
			case "long":
			case "date":
				field = new StringField(id) {
					@Override
					public Object parse(String text) {
						return parseValue(part, text);
					}

					@Override
					public String getText() {
						return getValue() instanceof Date ? new SimpleDateFormat(DATE).format(getValue()) : super.getText();
					}
				};
				break;
			case "list":
			case "set":
				field = new SelectField(id, FastList.getFastList(part.getListName()).elements(), "set".equals(part.getKind()));
				break;
			case "ref":
				field = new SelectField(id, objectsOf(part.getListName()), false);
				break;
			default:
				return null;
		}
		field.initializeField(toFieldValue(part, value));
		return field;
	}

	private static Object parseValue(TLStructuredTypePart part, String text) {
		if (text.isEmpty()) {
			return null;
		}
		try {
			switch (part.getKind()) {
				case "double":
					return Double.valueOf(text);
				case "long":
					return Long.valueOf(text);
				default:
					return new SimpleDateFormat(DATE).parse(text);
			}
		} catch (NumberFormatException | ParseException ex) {
			throw new IllegalArgumentException("Invalid value " + text + " for " + part.getName());
		}
	}

	private static List<Object> objectsOf(String type) {
		List<Object> result = new ArrayList<>();
		for (KnowledgeObject object : KnowledgeBaseFactory.getInstance().getDefaultKnowledgeBase().getAllKnowledgeObjects()) {
			if (object.isAlive() && (object.getType().getName().equals(type) || object.getType().getTable().getName().equals(type))) {
				result.add(WrapperFactory.getWrapper(object));
			}
		}
		return result;
	}

	/** The attribute's value as a field shows it: picks as lists. */
	public static Object toFieldValue(TLStructuredTypePart part, Object value) {
		switch (part.getKind()) {
			case "list":
			case "ref":
				return value == null ? Collections.emptyList() : Collections.singletonList(value);
			case "set":
				return value == null ? Collections.emptyList() : new ArrayList<>((Collection<?>) value);
			default:
				return value;
		}
	}

	/** The field's value as the attribute stores it. */
	public static Object toAttributeValue(TLStructuredTypePart part, Object value) {
		switch (part.getKind()) {
			case "list":
			case "ref":
				return value instanceof Collection ? ((Collection<?>) value).stream().findFirst().orElse(null) : value;
			case "set":
				return value == null ? new ArrayList<>() : new ArrayList<>((Collection<?>) value);
			case "string":
			case "text":
				return "".equals(value) ? null : value;
			default:
				return value;
		}
	}
}
