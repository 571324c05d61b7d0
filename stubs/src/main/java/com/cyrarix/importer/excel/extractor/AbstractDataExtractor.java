/*
 * Stand-in for the absent host framework: the columns an importer reads for a set of objects,
 * one per object with a transformer, and the values read from a row by them.
 */
package com.cyrarix.importer.excel.extractor;

import com.cyrarix.basic.config.ConfigurationItem;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.importer.excel.transformer.Transformer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractDataExtractor<O, C extends AbstractDataExtractor.Config> {

	protected final C config;

	public AbstractDataExtractor(InstantiationContext context, C config) {
		this.config = config;
	}

	protected abstract Collection<O> getObjects();

	protected abstract String getI18NName(O object);

	protected abstract Transformer<?> createInnerTransformer(O object);

	protected abstract NamedTransformer<?> createNamedTransformer(String i18n, O object, Transformer<?> transformer);

	/** One column for each object that has a transformer. */
	public List<NamedTransformer<?>> getColumns() {
		List<NamedTransformer<?>> result = new ArrayList<>();
		for (O object : getObjects()) {
			Transformer<?> inner = createInnerTransformer(object);
			if (inner != null) {
				result.add(createNamedTransformer(getI18NName(object), object, inner));
			}
		}
		return result;
	}

	/** The values of a row, given by column label, under the keys of the columns. */
	public Map<String, Object> extract(Map<String, ?> row) {
		Map<String, Object> result = new HashMap<>();
		for (NamedTransformer<?> column : getColumns()) {
			result.put(column.getKey(), column.getTransformer().transform(row.get(column.getI18N())));
		}
		return result;
	}

	public static class NamedTransformer<T> {

		private final String _i18n;

		private final String _key;

		private final Transformer<T> _transformer;

		public NamedTransformer(String i18n, String key, Transformer<T> transformer) {
			_i18n = i18n;
			_key = key;
			_transformer = transformer;
		}

		public String getI18N() {
			return _i18n;
		}

		public String getKey() {
			return _key;
		}

		public Transformer<T> getTransformer() {
			return _transformer;
		}
	}

	public interface Config extends ConfigurationItem {
	}
}
