/*
 * Stand-in for the absent host framework: builds search expressions over the in-memory knowledge base.
 * The association "hasWrapperAttValue" is held as reference attribute values: each such value is
 * one link from the object to the referenced object, with the attribute as "metaAttribute".
 */
package com.cyrarix.knowledge.search;

import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.model.TLStructuredTypePart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class ExpressionFactory {

	private static final String WRAPPER_ATT_VALUE = "hasWrapperAttValue";

	private static final class Link {

		final KnowledgeObject _source;

		final KnowledgeObject _destination;

		final TLStructuredTypePart _attribute;

		Link(KnowledgeObject source, KnowledgeObject destination, TLStructuredTypePart attribute) {
			_source = source;
			_destination = destination;
			_attribute = attribute;
		}
	}

	public static SetExpression allOf(String table) {
		return (kb, context) -> {
			List<Object> result = new ArrayList<>();
			for (KnowledgeObject object : kb.getAllKnowledgeObjects()) {
				if (table.equals(object.getType().getTable().getName()) || table.equals(object.getType().getName())) {
					result.add(object);
				}
			}
			return result;
		};
	}

	public static SetExpression anyOf(String association) {
		if (!WRAPPER_ATT_VALUE.equals(association)) {
			throw new UnsupportedOperationException("Association " + association);
		}
		return (kb, context) -> {
			List<Object> result = new ArrayList<>();
			for (KnowledgeObject object : kb.getAllKnowledgeObjects()) {
				for (TLStructuredTypePart part : object.getType().getAllParts()) {
					Object value = object.getAttributeValue(part.getName());
					if ("ref".equals(part.getKind()) && value instanceof Wrapper) {
						result.add(new Link(object, ((Wrapper) value).tHandle(), part));
					}
				}
			}
			return result;
		};
	}

	public static SetExpression filter(SetExpression set, Expression condition) {
		return (kb, context) -> {
			List<Object> result = new ArrayList<>();
			for (Object item : set.eval(kb, context)) {
				if (Boolean.TRUE.equals(condition.eval(kb, item))) {
					result.add(item);
				}
			}
			return result;
		};
	}

	public static SetExpression map(SetExpression set, Expression mapping) {
		return (kb, context) -> {
			List<Object> result = new ArrayList<>();
			for (Object item : set.eval(kb, context)) {
				result.add(mapping.eval(kb, item));
			}
			return result;
		};
	}

	public static Expression inSet(Expression value, SetExpression set) {
		return (kb, context) -> {
			Collection<?> values = set.eval(kb, context);
			return values.contains(value.eval(kb, context));
		};
	}

	public static Expression and(Expression first, Expression second) {
		return (kb, context) -> Boolean.TRUE.equals(first.eval(kb, context)) && Boolean.TRUE.equals(second.eval(kb, context));
	}

	public static Expression eqBinary(Expression first, Expression second) {
		return (kb, context) -> Objects.equals(first.eval(kb, context), second.eval(kb, context));
	}

	public static Expression context() {
		return (kb, context) -> context;
	}

	public static Expression literal(Object value) {
		return (kb, context) -> value;
	}

	public static Expression attribute(String table, String attribute) {
		return (kb, context) -> {
			if (context instanceof Link) {
				return "metaAttribute".equals(attribute) ? ((Link) context)._attribute : null;
			}
			Object value = ((KnowledgeObject) context).getAttributeValue(attribute);
			return value instanceof Wrapper ? ((Wrapper) value).tHandle() : value;
		};
	}

	public static Expression source() {
		return (kb, context) -> ((Link) context)._source;
	}

	public static Expression destination() {
		return (kb, context) -> ((Link) context)._destination;
	}

	public static <T> RevisionQuery<T> queryResolved(SetExpression search, Class<T> type) {
		return new RevisionQuery<>(search, type);
	}

	public static RevisionQueryArguments revisionArgs() {
		return new RevisionQueryArguments();
	}
}
