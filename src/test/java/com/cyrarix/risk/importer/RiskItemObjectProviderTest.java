/*
 * Builds a tree before each test: Root holds Project and Other, and Part lies below Project. There
 * is a Risk in each of Project, Part and Other, and a Goal in Part. The tests ask a
 * RiskItemObjectProvider configured for the type Risk which items it gives for a model. The create
 * helper makes each item through RiskItemFactory from a value map holding only the name. The
 * provider helper switches the structure context on or off.
 */
package com.cyrarix.risk.importer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.wrap.MapValueProvider;
import com.cyrarix.knowledge.wrap.ValueProvider;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.RiskItemFactory;
import com.cyrarix.risk.base.RiskItemHolder;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * J40: the risk items of a type below a structure element or its structure context.
 */
class RiskItemObjectProviderTest {

	/**
	 * The model most tests query; with the structure context it reaches Project's risk but not
	 * Other's.
	 */
	private RiskItemHolder part;

	private RiskItem projectRisk;

	private RiskItem partRisk;

	private RiskItem otherRisk;

	/**
	 * Kept so one test can query the top of the tree.
	 */
	private RiskItemHolder root;

	@BeforeEach
	void boot() {
		KnowledgeBaseFactory.boot();
		root = (RiskItemHolder) KnowledgeBaseFactory.newObject("riskStructureElement", "Root", null, Map.of());
		RiskItemHolder project = (RiskItemHolder) KnowledgeBaseFactory.newObject("riskStructureElement", "Project", "Root", Map.of());
		RiskItemHolder other = (RiskItemHolder) KnowledgeBaseFactory.newObject("riskStructureElement", "Other", "Root", Map.of());
		part = (RiskItemHolder) KnowledgeBaseFactory.newObject("riskStructureElement", "Part", "Project", Map.of());
		projectRisk = create(project, "Risk", "Delay");
		partRisk = create(part, "Risk", "Cost");
		create(part, "Goal", "Launch");
		otherRisk = create(other, "Risk", "Elsewhere");
	}

	private static RiskItem create(RiskItemHolder holder, String type, String name) {
		ValueProvider values = new MapValueProvider();
		values.setValue("name", name);
		// The holder and the type name decide where and what is created. The result is cast to
		// RiskItem for both types made here, Risk and Goal.
		return (RiskItem) RiskItemFactory.getInstance().createObject(holder, type, values);
	}

	private static RiskItemObjectProvider provider(boolean useStructureContext) {
		return new RiskItemObjectProvider(null, new RiskItemObjectProvider.Config() {
			@Override
			public Class<? extends RiskItemObjectProvider> getImplementationClass() {
				return RiskItemObjectProvider.class;
			}

			@Override
			public String getRiskItems() {
				return "Risk";
			}

			@Override
			public boolean getUseStructureContext() {
				return useStructureContext;
			}
		});
	}

	@Test
	void givesTheRisksOfTheStructureContext() {
		RiskItemObjectProvider provider = provider(true);
		assertTrue(provider.supportsModel(part));
		// Project's risk joins Part's own. Other's risk stays out, and so does the Goal Launch,
		// since the config asks for Risk only.
		assertEquals(Set.of(projectRisk, partRisk), Set.copyOf(provider.getObjects(part)));
	}

	@Test
	void rootIsTakenAsItIs() {
		// From Root, the risks of all three elements below it are given.
		assertEquals(Set.of(projectRisk, partRisk, otherRisk), Set.copyOf(provider(true).getObjects(root)));
	}

	@Test
	void withoutStructureContextGivesOnlyTheRisksBelowTheModel() {
		// Without the structure context, Project's risk drops out and only Part's own risk
		// remains.
		assertEquals(Set.of(partRisk), Set.copyOf(provider(false).getObjects(part)));
	}
}
