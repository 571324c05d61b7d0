/*
 * Tests how ratings are stored and read back. A rating ties a KPI to an item and to the structure
 * element holding it. Each test boots a project, the EUR unit, a KPI category holding a numeric
 * Cost and a qualitative Quality KPI, a risk Delay, and a red assessment element. Ratings are
 * written through the rating util and read back by item, KPI or holder, both from the storage and
 * from its cache. The tests also check that the model and value naming schemes find a rating
 * again, and that goal ratings are kept in their own storage.
 */
package com.cyrarix.risk.base.risks;

import static com.cyrarix.risk.base.kpi.AssignedGoalValueImpl.newAmount;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrarix.basic.TLID;
import com.cyrarix.knowledge.service.KBUtils;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.service.Revision;
import com.cyrarix.knowledge.wrap.MapValueProvider;
import com.cyrarix.knowledge.wrap.ValueProvider;
import com.cyrarix.knowledge.wrap.list.FastList;
import com.cyrarix.knowledge.wrap.list.FastListElement;
import com.cyrarix.knowledge.wrap.unit.Unit;
import com.cyrarix.layout.scripting.runtime.ActionContext;
import com.cyrarix.perf.DimensionalException;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.RiskItemFactory;
import com.cyrarix.risk.base.indi.AbstractRiskItemStorage;
import com.cyrarix.risk.base.indi.GoalItemStorage;
import com.cyrarix.risk.base.indi.RiskItemStorage;
import com.cyrarix.risk.base.kpi.KPNumeric;
import com.cyrarix.risk.base.kpi.KPQualitative;
import com.cyrarix.risk.base.structure.TLRiskStructureElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * J19: ratings of an item for a KPI by a holder are stored and read back, from the storage and
 * from its cache, and the naming schemes record and find them.
 */
class RiskItemRatingTest {

	/**
	 * A shared singleton; every write and read in these tests goes through it.
	 */
	private final RiskItemRatingUtil util = RiskItemRatingUtil.getInstance();

	private TLRiskStructureElement project;

	private Unit eur;

	private KPNumeric cost;

	private KPQualitative quality;

	private RiskItem risk;

	/**
	 * The qualitative value given to the Quality KPI.
	 */
	private FastListElement red;

	@BeforeEach
	void boot() {
		KnowledgeBaseFactory.boot();
		project = (TLRiskStructureElement) KnowledgeBaseFactory.newObject("riskStructureElement", "Project", null, Map.of());
		eur = (Unit) KnowledgeBaseFactory.newObject("unit", "EUR", null, Map.of());
		KnowledgeBaseFactory.newObject("KPI.Category", "KPIs", null, Map.of());
		cost = (KPNumeric) KnowledgeBaseFactory.newObject("KPI.Numeric", "Cost", "KPIs", Map.of("unit", "EUR"));
		quality = (KPQualitative) KnowledgeBaseFactory.newObject("KPI.Qualitative", "Quality", "KPIs", Map.of());
		ValueProvider values = new MapValueProvider();
		values.setValue("name", "Delay");
		risk = (RiskItem) RiskItemFactory.getInstance().createObject(project, "Risk", values);
		// Taken from the assessment list by name, so it is the same element that a qualitative
		// rating returns.
		red = FastList.getFastList("risk.statusreport.assessment").getElementByName("risk.statusreport.assessment.red");
	}

	@Test
	void storedRatingsAreReadBackFromStorageAndCache() throws DimensionalException {
		assertTrue(util.setValue(cost, risk, project, 250.0, "estimate"));
		assertTrue(util.setValue(quality, risk, project, red, "looks bad"));

		List<RiskItemRating> ratings = list(util.getRatings(risk));
		assertEquals(2, ratings.size());
		QuantitativeRiskItemRating costRating = (QuantitativeRiskItemRating) list(util.getRatings(cost, risk)).get(0);
		assertEquals(newAmount(250, eur), costRating.getQuantitativeValue());
		assertSame(project, costRating.getAssignedGoalHolder());
		assertSame(risk, costRating.getRiskItem());
		// Asking by KPI and holder finds the same qualitative rating as asking by item.
		assertSame(red, ((QualitativeRiskItemRating) list(util.getRatings(quality, project)).get(0)).getQualitativeValue());

		AbstractRiskItemStorage storage = RiskItemStorage.getInstance();
		// Entries by item are keyed by rating key. Entries by key are mapped from the holder's
		// local ID to that holder's ratings.
		Map<RiskItemRatingKey, Set<RiskItemRating>> entries = storage.getEntries(risk);
		// Reading the entries has activated the cache.
		assertTrue(storage.getRiskItemStorageCache().isCacheActive());
		assertEquals(Set.of(costRating), entries.get(key(cost)));
		assertEquals(Map.of(project.tIdLocal(), Set.of(costRating)), storage.getEntries(key(cost)));

		storage.getRiskItemStorageCache().clearCache(this);
		// After the cache is cleared, the storage is read again and must give an equal map.
		assertEquals(entries, storage.getEntries(risk), "the storage itself gives what the cache gave");
	}

	@Test
	void theActiveCacheFollowsNewAndClearedRatings() throws DimensionalException {
		AbstractRiskItemStorage storage = RiskItemStorage.getInstance();
		util.setValue(cost, risk, project, 250.0, null);
		// key(cost) names only the KPI, so it picks up the rating regardless of holder or item.
		assertEquals(1, storage.getEntries(risk).get(key(cost)).size());

		// Storing again for the same KPI, item and holder replaces the rating; a single entry
		// remains, now holding 300.
		util.setValue(cost, risk, project, 300.0, null);
		RiskItemRating changed = storage.getEntries(risk).get(key(cost)).iterator().next();
		assertEquals(newAmount(300, eur), ((QuantitativeRiskItemRating) changed).getQuantitativeValue());
		TLID projectID = KBUtils.getWrappedObjectName(project);
		assertEquals(Set.of(changed), storage.getEntries(key(cost)).get(projectID));

		assertTrue(util.setValue(cost, risk, project, null, null), "no value clears the rating");
		assertTrue(storage.getEntries(risk).isEmpty());
		// After the rating is cleared, the holder's entry remains but is empty, so get does not
		// return null.
		assertTrue(storage.getEntries(key(cost)).get(projectID).isEmpty());
		assertFalse(util.getRatings(risk).iterator().hasNext());
	}

	@Test
	void namingSchemesRecordAndFindARating() throws DimensionalException {
		util.setValue(cost, risk, project, 250.0, "estimate");
		util.setValue(quality, risk, project, red, null);
		StorageRiskItemRating<?, ?> rating = (StorageRiskItemRating<?, ?>) list(util.getRatings(cost, risk, project)).get(0);

		RiskItemRatingModelNaming naming = new RiskItemRatingModelNaming();
		// Building a name and then locating it must return a rating equal to the original.
		RiskItemRatingModelNaming.RiskItemRatingName name = naming.buildName(rating);
		assertEquals(rating, naming.locateModel(new ActionContext(), name));

		RiskItemRatingValueNaming valueNaming = new RiskItemRatingValueNaming();
		Map<String, Object> valueName = valueNaming.getName(rating);
		assertEquals(project, valueName.get("assigned-goal-holder"));
		assertTrue(valueNaming.matches(valueName, rating));
		assertFalse(valueNaming.matches(valueName, list(util.getRatings(quality, risk)).get(0)));
	}

	@Test
	void aGoalsRatingIsFoundInTheGoalStorage() throws DimensionalException {
		ValueProvider values = new MapValueProvider();
		values.setValue("name", "Launch");
		RiskItem goal = (RiskItem) RiskItemFactory.getInstance().createObject(project, "Goal", values);
		AbstractRiskItemStorage goals = GoalItemStorage.getInstance();
		// A goal rating is built by hand: KPI, item, holder and value are set in turn and then
		// stored.
		DefaultRiskItemRating rating = goals.createEmptyRating();
		rating.setKPI(cost);
		rating.setRiskItem(goal);
		rating.setAssignedGoalHolder(project);
		rating.setValue(40.0);
		assertTrue(goals.storeRiskItemRating(rating));

		StorageRiskItemRating<?, ?> stored = (StorageRiskItemRating<?, ?>) goals.getRiskItemRatings(rating.asRiskItemRatingKey()).iterator().next();
		RiskItemRatingModelNaming naming = new RiskItemRatingModelNaming();
		assertEquals(stored, naming.locateModel(new ActionContext(), naming.buildName(stored)));
		// The rating lives in the goal storage only; the risk storage returns nothing for the same
		// key.
		assertTrue(RiskItemStorage.getInstance().getRiskItemRatings(rating.asRiskItemRatingKey()).isEmpty());
	}

	@Test
	void aRatingWithoutHolderIsNotStored() throws DimensionalException {
		// Without a holder nothing is stored, and setValue returns false.
		assertFalse(util.setValue(cost, risk, null, 250.0, null));
		assertFalse(util.getRatings(risk).iterator().hasNext());
	}

	@Test
	void severalItemsOrSeveralHoldersAreReadButNotBoth() throws DimensionalException {
		TLRiskStructureElement other = (TLRiskStructureElement) KnowledgeBaseFactory.newObject("riskStructureElement", "Other", null, Map.of());
		ValueProvider values = new MapValueProvider();
		values.setValue("name", "Strike");
		RiskItem strike = (RiskItem) RiskItemFactory.getInstance().createObject(other, "Risk", values);
		util.setValue(cost, risk, project, 250.0, null);
		util.setValue(cost, strike, other, 80.0, null);
		// Three ratings in all: Delay held by project, and Strike held by both other and project.
		util.setValue(cost, strike, project, 90.0, null);

		// Asking by the two items or by the two holders finds all three ratings. A null KPI widens
		// the search to every KPI.
		assertEquals(3, list(util.getRatings4Items(cost, List.of(risk, strike))).size());
		assertEquals(3, list(util.getRatings4Holders(cost, List.of(project, other))).size());
		assertEquals(3, list(util.getRatings4Items(null, List.of(risk, strike))).size(), "no KPI reads all KPIs");
		assertEquals(3, list(util.getRatings4Holders(null, List.of(project, other))).size());
		DefaultRiskItemRatingKey both = new DefaultRiskItemRatingKey(cost, List.of(project, other), List.of(risk, strike), null);
		// A key that lists both several holders and several items is refused with an
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> RiskItemStorage.getInstance().getRiskItemRatings(both));
	}

	@Test
	void aRatingStoredWhileAHoldersRatingsAreReadJoinsThem() throws DimensionalException {
		ValueProvider values = new MapValueProvider();
		values.setValue("name", "Fire");
		RiskItem fire = (RiskItem) RiskItemFactory.getInstance().createObject(project, "Risk", values);
		values.setValue("name", "Strike");
		util.setValue(cost, (RiskItem) RiskItemFactory.getInstance().createObject(project, "Risk", values), project, 80.0, null);
		util.setValue(cost, risk, project, 250.0, null);

		// The set returned for the holder reflects later stores; it is not a snapshot.
		Set<RiskItemRating> ratings = RiskItemStorage.getInstance().getEntries(key(cost)).get(KBUtils.getWrappedObjectName(project));
		for (RiskItemRating rating : ratings) {
			// The guard makes the third rating be stored only once, while the set still has two
			// entries.
			if (ratings.size() == 2) {
				util.setValue(cost, fire, project, 40.0, null);
			}
		}
		// The iteration completes despite the store, and the set now contains the new rating as
		// well.
		assertEquals(3, ratings.size());
	}

	/**
	 * A key with only a KPI and the current revision; holders and items are left null so that
	 * every rating of that KPI matches.
	 */
	private static DefaultRiskItemRatingKey key(KPNumeric kpi) {
		return new DefaultRiskItemRatingKey(kpi, null, null, Revision.CURRENT);
	}

	/**
	 * Copies an Iterable of ratings into a list so tests can check its size and index into it.
	 */
	private static List<RiskItemRating> list(Iterable<RiskItemRating> ratings) {
		List<RiskItemRating> result = new ArrayList<>();
		ratings.forEach(result::add);
		return result;
	}
}
