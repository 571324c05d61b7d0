/*
 * Tests approaching curves of a numeric KPI and the beacons of assigned goals. Each test boots a
 * Project element with three dated milestones and a Cost KPI whose deviation and manual-beacon
 * values are configured. Curves are created through the structure factory and given corridors,
 * either as month offsets or as milestone references. The tests check that overlapping corridors
 * are detected, which corridor answers for a date, which semaphore an actual value gets against a
 * target, how a local curve takes precedence over the global one, and what ratings the target
 * achievement calculator produces.
 */
package com.cyrarix.risk.base.approachingcurve;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.wrap.list.FastList;
import com.cyrarix.knowledge.wrap.list.FastListElement;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve.DATE_TYPE;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve.SEMAPHORE;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveCorridor.BOUND_TYPES;
import com.cyrarix.risk.base.approachingcurve.impl.ApproachingCurveCorridorDateRefImpl;
import com.cyrarix.risk.base.approachingcurve.impl.ApproachingCurveImpl;
import com.cyrarix.risk.base.approachingcurve.impl.TargetAchievementCalculator;
import com.cyrarix.risk.base.approachingcurve.impl.TargetAchievementRating;
import com.cyrarix.risk.base.kpi.AssignedGoalValueAccessor;
import com.cyrarix.risk.base.kpi.KPNumeric;
import com.cyrarix.risk.base.statusreport.AssignedGoal;
import com.cyrarix.risk.base.structure.TLRiskStructureElement;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * J29 (curves and corridors of a KPI, the responsible corridor and its semaphore) and J21 (the
 * beacon of an assigned goal).
 */
class ApproachingCurveTest {

	/**
	 * The context whose milestones fix the dates against which every corridor is measured.
	 */
	private TLRiskStructureElement project;

	/**
	 * The KPI that the curves and goals here are attached to.
	 */
	private KPNumeric cost;

	private ApproachingCurveStructureFactory factory;

	@BeforeEach
	void boot() {
		KnowledgeBaseFactory.boot();
		project = (TLRiskStructureElement) KnowledgeBaseFactory.newObject("riskStructureElement", "Project", null, Map.of());
		// Three milestones dated 2026-01-01, 2027-01-01 and 2027-12-01. The milestone named design
		// is not created, so it has no date in this context.
		milestone("risk.milestone.start", "2026-01-01");
		milestone("risk.milestone.test", "2027-01-01");
		milestone("risk.milestone.release", "2027-12-01");
		// Each configuration string names, after 'class:', the value class used for one kind of
		// goal value, here the actual and forecast deviations and their manual beacons.
		cost = (KPNumeric) KnowledgeBaseFactory.newObject("KPI.Numeric", "Cost", null, Map.of(
			"currentActualDeviationConfig", "class:AssignedGoalValueImpl",
			"currentActualBeaconManualConfig", "class:BeaconAssignedGoalValue",
			"currentForecastDeviationConfig", "class:AssignedGoalValueImpl",
			"currentForecastBeaconManualConfig", "class:BeaconAssignedGoalValue"));
		factory = ApproachingCurveStructureFactory.getInstance();
	}

	private void milestone(String milestone, String date) {
		KnowledgeBaseFactory.newObject("approachingCurveMilestone", milestone, null,
			Map.of("element", "Project", "dateref", milestone, "date", date));
	}

	private static Date date(String text) {
		// Converts the text to midnight in the system zone, so the dates line up with the
		// milestone dates whatever zone the tests run in.
		return Date.from(LocalDate.parse(text).atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	private static FastListElement element(String name) {
		// Looks up a milestone reference by name in the list that milestone corridors refer to.
		return FastList.getFastList("risk.approachingcurve.corridor.dateref").getElementByName(name);
	}

	/** A month curve of the KPI: 12 to 6 and 6 to 0 months before the release. */
	private ApproachingCurve monthCurve() {
		// A month curve has no classification list, so null is passed.
		ApproachingCurve curve = factory.createApproachingCurve("Cost", DATE_TYPE.MONTH, null);
		cost.addApproachingCurve(curve);
		// The first corridor runs from 12 to 6 months before release. With release on 2027-12-01
		// it spans 2026-12-01 to 2027-06-01, and the second corridor runs from 2027-06-01 to
		// 2027-12-01.
		curve.addCorridor(12L, 6L, 5, true, 10, true, BOUND_TYPES.PERCENT);
		curve.addCorridor(6L, 0L, 2, true, 5, false, BOUND_TYPES.PERCENT);
		return curve;
	}

	@Test
	void monthCurveRefusesAnOverlappingCorridorAndAnswersForDates() {
		ApproachingCurve curve = monthCurve();
		List<ApproachingCurveCorridor> corridors = List.copyOf(curve.getCorridors());
		assertTrue(ApproachingCurveImpl.determineOverlappingCorridors(DATE_TYPE.MONTH, corridors, project).isEmpty());

		// Months 8 to 3 cut into both existing corridors, so all three are reported as
		// overlapping, not just the new one.
		ApproachingCurveCorridor third = curve.addCorridor(8L, 3L, 1, true, 2, true, BOUND_TYPES.PERCENT);
		assertEquals(Set.of(corridors.get(0), corridors.get(1), third),
			Set.copyOf(ApproachingCurveImpl.determineOverlappingCorridors(DATE_TYPE.MONTH, curve.getCorridors(), project)));
		curve.deleteCorridor(third);
		// Deleting the added corridor brings back the original list in the same order.
		assertEquals(corridors, curve.getCorridors());

		assertSame(corridors.get(0), curve.findResponsibleCorridor(project, date("2027-03-01")));
		assertSame(corridors.get(1), curve.findResponsibleCorridor(project, date("2027-09-01")));
		// 2028-01-01 lies after the release, which is beyond every corridor, so no corridor
		// answers for it.
		assertNull(curve.findResponsibleCorridor(project, date("2028-01-01")));
		// 104 against 100 is 4 percent off. That is below 5 in the first corridor, giving green,
		// but between 2 and 5 in the second, giving yellow. 95 against 100 gives red in the
		// second.
		assertEquals(SEMAPHORE.GREEN, curve.evaluate(project, date("2027-03-01"), 104, 100));
		assertEquals(SEMAPHORE.YELLOW, curve.evaluate(project, date("2027-09-01"), 104, 100));
		assertEquals(SEMAPHORE.RED, curve.evaluate(project, date("2027-09-01"), 95, 100));
	}

	@Test
	void globalAndLocalCurvesOfAKPI() {
		ApproachingCurve global = monthCurve();
		// The local curve is tied to this project and this KPI.
		ApproachingCurveLocal local = factory.createApproachingCurveLocal("CostProject", DATE_TYPE.MONTH, project, cost, null);
		KnowledgeBaseFactory.newObject("assignedGoal", "CostGoal", "Project", Map.of("kpi", "Cost"));

		// The KPI lists the global curve first and then the local one.
		assertEquals(List.of(global, local), List.copyOf(cost.getCurves()));
		assertSame(global, project.getGlobalCurve(cost));
		assertSame(local, project.getLocalApproachingCurve(cost));
		assertEquals(List.of(local), List.copyOf(project.getAllLocalApproachingCurves().values()));
		assertSame(local, project.getAssignedGoals().get(0).getApproachingCurve());

		local.delete();
		assertTrue(factory.findAllLocalApproachingCurves(cost).isEmpty());
		assertSame(global, project.getAssignedGoals().get(0).getApproachingCurve());
	}

	@Test
	void corridorsAreSortedAndBadBoundsReported() {
		ApproachingCurve curve = monthCurve();
		ApproachingCurveCorridor first = curve.getCorridors().get(0);
		ApproachingCurveCorridor second = curve.getCorridors().get(1);
		// setSortedCorridors replaces the order of the corridors, and getCorridors returns them in
		// that new order.
		curve.setSortedCorridors(List.of(second, first));
		assertEquals(List.of(second, first), curve.getCorridors());

		assertTrue(ApproachingCurveImpl.verifyBounds(curve.getCorridors()).isEmpty());
		// Giving the first corridor a lower yellow bound of 20, above its other bound of 10, and
		// the second an upper yellow bound of 2, equal to its other bound, makes both invalid.
		// verifyBounds returns them in list order.
		first.setLowerBoundYellow(20);
		second.setUpperBoundYellow(2);
		assertEquals(List.of(second, first), ApproachingCurveImpl.verifyBounds(curve.getCorridors()));
	}

	@Test
	void milestoneCorridorsFollowTheDatesOfTheContext() {
		// A milestone curve takes its references from a classification list, here the factory's
		// first one.
		ApproachingCurve curve = factory.createApproachingCurve("CostMilestones", DATE_TYPE.MILESTONES, factory.getClassificationLists().get(0));
		ApproachingCurveCorridor early = curve.addCorridor(element("risk.milestone.start"), element("risk.milestone.design"), 5, true, 10, true, BOUND_TYPES.ABSOLUTE);
		// A null end leaves the corridor open after design's date.
		ApproachingCurveCorridor late = curve.addCorridor(element("risk.milestone.design"), null, 5, true, 10, true, BOUND_TYPES.ABSOLUTE);

		// design has no date of its own: the next later milestone (test) stands in.
		assertSame(early, curve.findResponsibleCorridor(project, date("2026-12-01")));
		assertSame(late, curve.findResponsibleCorridor(project, date("2027-02-01")));
		assertTrue(ApproachingCurveImpl.determineOverlappingCorridors(DATE_TYPE.MILESTONES, curve.getCorridors(), project).isEmpty());
		// With a null context there are no dates to compare, so no overlap is reported.
		assertTrue(ApproachingCurveImpl.determineOverlappingCorridors(DATE_TYPE.MILESTONES, curve.getCorridors(), null).isEmpty());

		// With the given dates, a corridor over the whole time overlaps both.
		Map<FastListElement, Date> dates = Map.of(element("risk.milestone.start"), date("2026-01-01"),
			element("risk.milestone.design"), date("2026-06-01"));
		// With design on 2026-06-01, early ends exactly where late begins, and sharing that
		// boundary does not count as overlapping.
		assertFalse(ApproachingCurveCorridorDateRefImpl.isOverlapping(dates, early, late));
		ApproachingCurveCorridor whole = curve.addCorridor(element("risk.milestone.start"), null, 5, true, 10, true, BOUND_TYPES.ABSOLUTE);
		// The open corridor from start overlaps both early and late, and each of them overlaps it,
		// so all three are returned.
		assertEquals(3, ApproachingCurveImpl.determineOverlappingCorridors(curve.getCorridors(), dates).size());
		curve.deleteCorridor(whole);

		// An end before its start is inconsistent, and a context without dates verifies nothing.
		ApproachingCurveCorridor reversed = curve.addCorridor(element("risk.milestone.release"), element("risk.milestone.test"), 5, true, 10, true, BOUND_TYPES.ABSOLUTE);
		// release is on 2027-12-01 and test on 2027-01-01, so this corridor ends before it begins.
		// It is reported by itself.
		assertEquals(List.of(reversed), ApproachingCurveImpl.determineOverlappingCorridors(DATE_TYPE.MILESTONES, curve.getCorridors(), project));
		TLRiskStructureElement empty = (TLRiskStructureElement) KnowledgeBaseFactory.newObject("riskStructureElement", "Empty", null, Map.of());
		// A context with no milestones cannot supply the referenced dates, so verification fails
		// and no corridor is found.
		assertFalse(early.verifyReferencedDates(empty));
		assertNull(curve.findResponsibleCorridor(empty, date("2026-12-01")));
	}

	@Test
	void beaconOfAnAssignedGoal() {
		monthCurve();
		// The deviations are given as text: 3 for the actual value and 12 for the forecast.
		AssignedGoal goal = (AssignedGoal) KnowledgeBaseFactory.newObject("assignedGoal", "CostGoal", "Project",
			Map.of("kpi", "Cost", "currentActualDeviation", "3", "currentForecastDeviation", "12"));
		AssignedGoalValueAccessor accessor = new AssignedGoalValueAccessor(goal, project);
		// The current value is rated at 2027-03-01 and the forecast at 2027-09-01, each in the
		// month corridor that answers for its date.
		TargetAchievementRating rating = new TargetAchievementCalculator(accessor)
			.computeRatings(accessor, date("2027-03-01"), date("2027-09-01"), false);
		assertSame(FastListElement.getElementByName("tl.beacon.three.green"), rating.getCurrentRating());
		// A forecast deviation of 12 exceeds both bounds of the corridor in force on 2027-09-01,
		// so the forecast is rated red.
		assertSame(FastListElement.getElementByName("tl.beacon.three.red"), rating.getForecastRating());
	}

	@Test
	void manualBeaconSuppressesTheRating() {
		monthCurve();
		AssignedGoal goal = (AssignedGoal) KnowledgeBaseFactory.newObject("assignedGoal", "CostGoal", "Project",
			Map.of("kpi", "Cost", "currentActualDeviation", "3", "currentActualBeaconManual", "tl.beacon.three.red"));
		AssignedGoalValueAccessor accessor = new AssignedGoalValueAccessor(goal, project);
		TargetAchievementCalculator calculator = new TargetAchievementCalculator(accessor);
		// With a manual beacon set and false as the last argument, no current rating is produced.
		// Passing true computes green from the deviation of 3 despite the manual red.
		assertFalse(calculator.computeRatings(accessor, date("2027-03-01"), null, false).hasCurrentRating());
		assertSame(FastListElement.getElementByName("tl.beacon.three.green"),
			calculator.computeRatings(accessor, date("2027-03-01"), null, true).getCurrentRating());
	}
}
