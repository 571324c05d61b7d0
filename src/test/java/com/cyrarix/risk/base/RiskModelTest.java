/*
 * Exercises the structure model. Each test starts from a freshly booted knowledge base holding a
 * Root element with a Project element beneath it. Risks are created in Project through the item
 * factory, and activities are hung on them. The tests then check four areas: how versions copy
 * those items and how their descriptors are listed, how items are found recursively from Root,
 * which change events an observable risk sends to its observers, and how removing an item or
 * taking a version changes what Project still holds.
 */
package com.cyrarix.risk.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrarix.basic.TLID;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.wrap.MapValueProvider;
import com.cyrarix.knowledge.wrap.ValueProvider;
import com.cyrarix.risk.base.activities.Activity;
import com.cyrarix.risk.base.filter.RiskItemOrigIDFilter;
import com.cyrarix.risk.base.observer.ChangeObserver;
import com.cyrarix.risk.base.risks.ObservableTLRisk;
import com.cyrarix.risk.base.risks.Risk;
import com.cyrarix.risk.base.statusreport.RiskItemStatusreport;
import com.cyrarix.risk.base.statusreport.RiskItemStatusreportHolder;
import com.cyrarix.risk.base.structure.TLRiskStructureElement;
import com.cyrarix.risk.base.version.RiskItemVersionHolder;
import com.cyrarix.risk.base.version.RiskItemVersionManager;
import com.cyrarix.risk.base.version.VersionDescriptor;
import com.cyrarix.risk.util.RiskUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * J17 and the model core it rests on: structure elements holding risks and activities, their
 * versions and the change events of observable items.
 */
class RiskModelTest {

	/**
	 * Top of the two-level tree; it holds no items itself and is only used for recursive lookups
	 * and as a holder without versions.
	 */
	private TLRiskStructureElement root;

	/**
	 * Child of root that owns every risk, version and status report created in these tests.
	 */
	private TLRiskStructureElement project;

	@BeforeEach
	void boot() {
		// Booting again before every test gives each test an empty knowledge base, so objects from
		// one test never leak into the next.
		KnowledgeBaseFactory.boot();
		root = (TLRiskStructureElement) KnowledgeBaseFactory.newObject("riskStructureElement", "Root", null, Map.of());
		// The parent is given by name, so Root has to exist before Project is created.
		project = (TLRiskStructureElement) KnowledgeBaseFactory.newObject("riskStructureElement", "Project", "Root", Map.of());
	}

	/**
	 * Creates a risk directly in project, passing only its name through a value provider. The cast
	 * is needed because the tests use observers and activities, which the plain item type lacks.
	 */
	private ObservableTLRisk newRisk(String name) {
		ValueProvider values = new MapValueProvider();
		values.setValue("name", name);
		return (ObservableTLRisk) RiskItemFactory.getInstance().createObject(project, "Risk", values);
	}

	@Test
	void versionCopiesTheItemsAndListsTheVersions() {
		ObservableTLRisk risk = newRisk("Delay");
		risk.createActivity(new Date(), "Plan B");
		// Both versions are taken after the activity exists, so each version holds a copy of the
		// risk together with its activity.
		VersionDescriptor first = project.createRiskItemVersion();
		VersionDescriptor second = project.createRiskItemVersion();

		List<VersionDescriptor> versions = project.getRiskItemVersionDescriptors();
		// The descriptor list puts the current version first and then the stored versions in the
		// order they were created.
		assertEquals(List.of(RiskItemVersionManager.CURRENT_VERSION, first, second), versions);
		assertSame(RiskItemVersionManager.CURRENT_VERSION, versions.get(0));
		// Sorting orders the descriptors differently from the list: the stored versions come first
		// and the current version goes last.
		assertEquals(List.of(first, second, RiskItemVersionManager.CURRENT_VERSION),
			new ArrayList<>(versions).stream().sorted().collect(Collectors.toList()));

		assertEquals(second, project.getRiskItemVersionHolder(second).getRiskItemVersionDescriptor());
		RiskItemVersionHolder stored = project.getRiskItemVersionHolder(first);
		assertEquals(first, stored.getRiskItemVersionDescriptor());
		assertSame(project, stored.getResponsibleManager());
		// A version holder hands out its own copies of the items, not the live objects.
		Risk copy = (Risk) stored.getDirectRiskItems("Risk").iterator().next();
		assertNotEquals(risk, copy);
		// The copy is a different object but shares originalID, which is how a versioned copy is
		// traced back to its live item.
		assertEquals(risk.getValue("originalID"), copy.getValue("originalID"));
		Activity copiedActivity = (Activity) copy.getActivities().iterator().next();
		assertEquals("Plan B", copiedActivity.getName());
		// The copied activity records the ID of the version it belongs to.
		assertEquals(first.getID(), copiedActivity.getVersionId());
		// The copies stay inside the version holder, so the project's current items are still just
		// the live risk.
		assertEquals(Set.of(risk), Set.copyOf(project.getCurrentRiskItems("Risk")));
	}

	@Test
	void riskWithActivitiesIsFoundFromTheRoot() {
		ObservableTLRisk risk = newRisk("Delay");
		Activity a1 = risk.createActivity(new Date(), "A1");
		Activity a2 = risk.createActivity(new Date(), "A2");

		// A null type returns items of every type, so the activities are counted along with the
		// risk that holds them.
		assertEquals(Set.of(risk, a1, a2), project.getAllRiskItems(null));
		// The recursive search starts at root and still finds items held by its child project.
		assertEquals(Set.of(a1, a2), Set.copyOf(RiskUtil.getRiskItemsRecursive(root, "Activity")));
		assertEquals(Set.of(risk), Set.copyOf(RiskUtil.getRiskItemsRecursive(root, "Risk")));
		// An activity's version holder is the structure element, not the risk it hangs on.
		assertSame(project, a1.getRiskItemVersionHolder());
	}

	@Test
	void addingAnActivityNotifiesTheObserver() {
		ObservableTLRisk risk = newRisk("Delay");
		List<Object> events = new ArrayList<>();
		// Records each event as a four-element list, so a whole sequence of events can be compared
		// in one assertion.
		ChangeObserver observer = (source, category, type, value) -> events.add(List.of(source, category, type, value));
		risk.addObserver(observer, "activities");

		Activity activity = risk.createActivity(new Date(), "A1");
		assertEquals(List.of(List.of(risk, "activities", "add", activity)), events);

		events.clear();
		assertFalse(risk.removeRiskItem(activity), "an activity is only unlinked");
		assertEquals(List.of(List.of(risk, "activities", "remove", activity)), events);
		assertTrue(activity.tValid());
	}

	@Test
	void theOriginalIDFilterRejectsAnItemWithoutOne() {
		ObservableTLRisk risk = newRisk("Delay");
		RiskItemOrigIDFilter filter = new RiskItemOrigIDFilter((TLID) risk.getValue("originalID"));
		assertTrue(filter.accept(risk));
		// Once originalID is cleared, the filter built from the old ID rejects the item.
		risk.setValue("originalID", null);
		assertFalse(filter.accept(risk));
	}

	@Test
	void removingTheLastHolderDeletesARisk() {
		ObservableTLRisk risk = newRisk("Delay");
		// When the project is the item's last holder, removal returns true and deletes the risk.
		assertTrue(project.removeRiskItem(risk));
		assertFalse(risk.tValid());
		// Removing an item that is already deleted throws an IllegalArgumentException instead of
		// returning false.
		assertThrows(IllegalArgumentException.class, () -> project.removeRiskItem(risk));
	}

	@Test
	void unknownVersionIsNotFound() {
		VersionDescriptor version = project.createRiskItemVersion();
		// Versions belong to the element that created them: root cannot find Project's version and
		// lists only the current one.
		assertNull(root.getRiskItemVersionHolder(version));
		assertEquals(Collections.singletonList(RiskItemVersionManager.CURRENT_VERSION), root.getRiskItemVersionDescriptors());
	}

	@Test
	void versionTakesTheStatusReportAndLeavesACopy() {
		RiskItemStatusreport report = project.createRiskItemStatusreport();
		report.setValue("comment", "on track");
		VersionDescriptor version = project.createRiskItemVersion();

		RiskItemStatusreport current = project.getRiskItemStatusreport();
		// Taking a version moves the original report object into the version. The project is left
		// with a new report that carries the same comment.
		assertSame(report, ((RiskItemStatusreportHolder) project.getRiskItemVersionHolder(version)).getRiskItemStatusreport());
		assertNotSame(report, current);
		assertNotNull(current);
		assertEquals("on track", current.getValue("comment"));
	}
}
