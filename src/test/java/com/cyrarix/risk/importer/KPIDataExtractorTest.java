/*
 * Builds a small KPI tree before each test: a category KPIs with the numeric KPIs Cost and Time,
 * and a nested category Staff holding the qualitative KPI Mood. The tests check which columns a
 * KPIDataExtractor offers and which values it reads from one row. The extractor helper's config
 * answers only the two switches numeric and qualitative, and labels reduces the columns to their
 * I18N texts.
 */
package com.cyrarix.risk.importer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyrarix.importer.excel.extractor.AbstractDataExtractor.NamedTransformer;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.risk.base.kpi.AbstractKPIndicator;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * J39: the import columns of the KPI tree (a KPI of a nested category among them) and the KPI values
 * read through them.
 */
class KPIDataExtractorTest {

	/**
	 * One spreadsheet row keyed by column label: Cost as a number, Time and Mood as text, and
	 * Owner, which matches no KPI.
	 */
	private static final Map<String, Object> ROW = Map.of("Cost", 1.5, "Time", "2", "Mood", "3", "Owner", "Ann");

	@BeforeEach
	void boot() {
		KnowledgeBaseFactory.boot();
		KnowledgeBaseFactory.newObject("KPI.Category", "KPIs", null, Map.of());
		KnowledgeBaseFactory.newObject("KPI.Numeric", "Cost", "KPIs", Map.of());
		KnowledgeBaseFactory.newObject("KPI.Numeric", "Time", "KPIs", Map.of());
		KnowledgeBaseFactory.newObject("KPI.Category", "Staff", "KPIs", Map.of());
		KnowledgeBaseFactory.newObject("KPI.Qualitative", "Mood", "Staff", Map.of());
	}

	private static KPIDataExtractor<AbstractKPIndicator, KPIDataExtractor.Config> extractor(boolean numeric, boolean qualitative) {
		return new KPIDataExtractor<>(null, new KPIDataExtractor.Config() {
			@Override
			public boolean getNumeric() {
				return numeric;
			}

			@Override
			public boolean getQualitative() {
				return qualitative;
			}
		});
	}

	private static Set<String> labels(KPIDataExtractor<?, ?> extractor) {
		// Collected into a set, so column order does not count.
		return extractor.getColumns().stream().map(NamedTransformer::getI18N).collect(Collectors.toSet());
	}

	@Test
	void readsTheNumericKPIs() {
		KPIDataExtractor<?, ?> extractor = extractor(true, false);
		assertEquals(Set.of("Cost", "Time"), labels(extractor));

		Map<String, Object> values = new HashMap<>(extractor.extract(ROW));
		// getKPIValues must drop the added name entry. Time's text "2" comes back as the number
		// 2.0.
		values.put("name", "Row 1");
		assertEquals(Map.of("Cost", 1.5, "Time", 2.0), KPIDataExtractor.getKPIValues(values));
	}

	@Test
	void qualitativeKPIsAreReadWhenConfigured() {
		// Mood is found although it sits one category deeper than Cost and Time.
		assertEquals(Set.of("Cost", "Time", "Mood"), labels(extractor(true, true)));

		KPIDataExtractor<?, ?> extractor = extractor(false, true);
		// With numeric off, Cost and Time are not read, and Mood's text "3" becomes 3.0.
		assertEquals(Map.of("Mood", 3.0), KPIDataExtractor.getKPIValues(extractor.extract(ROW)));
	}
}
