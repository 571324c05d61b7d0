/*
 * Supplies the importer with key performance indicators as targets for Excel columns. getObjects
 * loads the whole KPI tree under the root category, and filterKPIs keeps the numeric and/or
 * qualitative indicators that the Config flags select. Each kept indicator gets a double
 * transformer keyed by its name plus the "_KPI_" prefix. After import, getKPIValues picks those
 * prefixed entries back out of a value map and strips the prefix.
 */
package com.cyrarix.risk.importer;

import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.defaults.BooleanDefault;
import com.cyrarix.element.structured.StructuredElement;
import com.cyrarix.element.structured.wrap.SubtreeLoader;
import com.cyrarix.importer.excel.extractor.AbstractDataExtractor;
import com.cyrarix.importer.excel.transformer.DoubleTransformer;
import com.cyrarix.importer.excel.transformer.Transformer;
import com.cyrarix.risk.base.kpi.AbstractKPIndicator;
import com.cyrarix.risk.base.kpi.KPCategory;
import com.cyrarix.risk.base.kpi.KPFactory;
import com.cyrarix.risk.base.kpi.KPNumeric;
import com.cyrarix.risk.base.kpi.KPQualitative;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class KPIDataExtractor<O extends AbstractKPIndicator, C extends KPIDataExtractor.Config> extends
		AbstractDataExtractor<O, C> {

	private static final String KPI_PREFIX = "_KPI_";

	public KPIDataExtractor(InstantiationContext aContext, C aConfig) {
		super(aContext, aConfig);
	}

	/**
	 * The loader is closed in finally even when loading throws; filtering runs while it is still
	 * open.
	 */
	protected Collection<O> getObjects() {
		SubtreeLoader theLoader = new SubtreeLoader();
		try {
			KPCategory theRoot = KPFactory.getRootCategory();
			theLoader.loadTree(theRoot);
			return filterKPIs(theLoader.getLoadedNodes());
		} finally {
			theLoader.close();
		}

	}

	@Override
	protected String getI18NName(O anObject) {
		return anObject.getName();
	}

	@Override
	protected Transformer<?> createInnerTransformer(O anObject) {
		// Indicators that are neither numeric nor qualitative get no transformer (null).
		if (anObject instanceof KPNumeric) {
			return getNumericTransformer((KPNumeric) anObject);
		} else if (anObject instanceof KPQualitative) {
			return getQualitativeTransformer((KPQualitative) anObject);
		}
		return null;
	}

	@Override
	protected NamedTransformer<Object> createNamedTransformer(String anI18N, O anObject, Transformer<?> aTransformer) {
		// Prefixing the key keeps KPI values distinguishable from other columns in the same value
		// map, which getKPIValues relies on.
		return new NamedTransformer<Object>(anI18N, KPI_PREFIX + anObject.getName(), (Transformer<Object>) aTransformer);
	}

	protected Transformer<?> getNumericTransformer(KPNumeric aKPI) {
		return new DoubleTransformer(false);
	}

	protected Transformer<?> getQualitativeTransformer(KPQualitative aKPI) {
		return new DoubleTransformer(false);
	}

	protected Collection<O> filterKPIs(List<StructuredElement> someKPIs) {

		Collection<O> theResult = new HashSet<>();
		for (StructuredElement theElement : someKPIs) {
			// An element is kept if it is numeric with getNumeric set, or qualitative with
			// getQualitative set; with the defaults only numeric ones pass. The HashSet drops
			// duplicates and any tree order.
			if (!(theElement instanceof KPNumeric && config.getNumeric())) {
				if (!(theElement instanceof KPQualitative && config.getQualitative())) {
					continue;
				}
			}
			
			theResult.add((O) theElement);
		}
		return theResult;
	}

	public static Map<String, Object> getKPIValues(Map<String, Object> someValues) {
		Map<String, Object> theResult = new HashMap<>();

		for (Map.Entry<String, Object> theEntry : someValues.entrySet()) {
			String theKey = theEntry.getKey();

			if (theKey.startsWith(KPI_PREFIX)) {
				// Example: key "_KPI_Margin" becomes "Margin"; keys without the prefix are
				// dropped.
				theResult.put(theKey.substring(KPI_PREFIX.length()), theEntry.getValue());
			}
		}

		return theResult;
	}

	public interface Config extends AbstractDataExtractor.Config {

		@BooleanDefault(true)
		public boolean getNumeric();

		@BooleanDefault(false)
		public boolean getQualitative();
	}
}
