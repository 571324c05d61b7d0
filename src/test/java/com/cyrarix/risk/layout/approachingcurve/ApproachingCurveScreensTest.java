package com.cyrarix.risk.layout.approachingcurve;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.cyrarix.base.locking.Lock;
import com.cyrarix.base.locking.LockService;
import com.cyrarix.host.Host;
import com.cyrarix.knowledge.wrap.list.FastList;
import com.cyrarix.layout.form.component.AbstractDeleteCommandHandler;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve.DATE_TYPE;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveLocal;
import com.cyrarix.risk.base.kpi.KPNumeric;
import com.cyrarix.risk.base.structure.TLRiskStructureElement;
import com.cyrarix.risk.layout.approachingcurve.create.TransientCorridorElement;
import com.cyrarix.util.error.TopLogicException;

/**
 * J30-J33: the global curve assistant, the curves overview of a structure element, its curve
 * dialog with apply and local delete, the local-curve assistant and the lock strategies, as the
 * layout file joins them, driven through the launcher.
 */
class ApproachingCurveScreensTest {

	/** A project with milestones and a KPI assigned by a goal; a month curve of two corridors. */
	private static final String GLOBAL_CURVE = String.join("\n",
		"new riskStructureElement Project",
		"new approachingCurveMilestone m1 element=Project dateref=risk.milestone.start date=2026-01-01",
		"new approachingCurveMilestone m2 element=Project dateref=risk.milestone.release date=2027-12-01",
		"new KPI.Numeric Cost",
		"new assignedGoal CostGoal in Project kpi=Cost",
		"open curveSlots", "model Cost", "select \"Cost MONTH\"",
		"open globalCurve", "press newGlobalCurve",
		"set description \"Cost plan\"", "press next",
		"set row1.fromMonth 12", "set row1.toMonth 6", "set row1.yellowMin 5", "set row1.yellowMax 10",
		"press addRow",
		"set row2.fromMonth 6", "set row2.toMonth 0", "set row2.yellowMin 2", "set row2.yellowMax 5",
		"press next", "press next", "");

	/** The local curve of the project from the overview: one corridor. */
	private static final String LOCAL_CURVE = String.join("\n",
		"open curvesView", "model Project", "select Cost", "press actionCreate",
		"set description \"Local plan\"", "press next",
		"set row1.fromMonth 12", "set row1.toMonth 0", "set row1.yellowMin 3", "set row1.yellowMax 8",
		"press next", "press next", "");

	private Host _host;

	@BeforeEach
	void boot() throws Exception {
		_host = Host.boot();
	}

	private String run(String script) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		_host.run(new StringReader(script), new PrintStream(buffer, true, StandardCharsets.UTF_8));
		return buffer.toString(StandardCharsets.UTF_8);
	}

	private KPNumeric cost() {
		return (KPNumeric) _host.findObject("Cost");
	}

	private ApproachingCurveLocal localCurve() {
		return ((TLRiskStructureElement) _host.findObject("Project")).getLocalApproachingCurve(cost());
	}

	private ApproachingCurveInfoRow overviewRow() {
		CurvesViewComponent overview = (CurvesViewComponent) _host.getComponent("curvesView");
		return (ApproachingCurveInfoRow) overview.getRows().get(0);
	}

	/** J32: the assistant creates a global month curve of the KPI with two corridors. */
	@Test
	void assistantCreatesGlobalCurve() throws Exception {
		String out = run(GLOBAL_CURVE);
		assertFalse(out.contains("error"), out);
		ApproachingCurve curve = cost().getCurves().iterator().next();
		assertEquals(DATE_TYPE.MONTH, curve.getDateType());
		assertEquals("Cost plan", curve.getDescription());
		assertEquals(2, curve.getCorridors().size());
	}

	/** J32: bounds the wrong way round open the error dialog and keep the assistant on its step. */
	@Test
	void badBoundsStayOnEnterStep() throws Exception {
		String out = run(GLOBAL_CURVE.replace("set row2.yellowMax 5", "set row2.yellowMax 1")
			+ "show\npress close\n");
		assertTrue(out.contains("error.infoBounds"), out);
		assertTrue(out.endsWith("now on newCurveenter\n"), out);
		assertTrue(cost().getCurves().isEmpty());
	}

	/** J32: a month corridor added to the table must not end before it starts. */
	@Test
	void addedMonthRowRefusesFromBelowTo() throws Exception {
		String out = run(GLOBAL_CURVE.replace("set row2.fromMonth 6", "set row2.fromMonth 0")
			.replace("set row2.toMonth 0", "set row2.toMonth 6") + "show\n");
		assertTrue(out.contains("row2: 0 (0 less than 6)"), out);
		assertTrue(cost().getCurves().isEmpty());
	}

	/** J32: a new corridor row, on no curve yet, answers for dates by its months or its milestones. */
	@Test
	void newCorridorRowAnswersForDates() throws Exception {
		run(GLOBAL_CURVE.substring(0, GLOBAL_CURVE.indexOf("new KPI")));
		TLRiskStructureElement project = (TLRiskStructureElement) _host.findObject("Project");
		Date march = Date.from(LocalDate.parse("2027-03-01").atStartOfDay(ZoneId.systemDefault()).toInstant());
		TransientCorridorElement months = new TransientCorridorElement();
		months.setStart(12L);
		months.setEnd(6L);
		assertTrue(months.isWithin(project, march));
		assertTrue(months.verifyReferencedDates(project));
		TransientCorridorElement milestones = new TransientCorridorElement();
		milestones.setStart(FastList.getFastList("risk.approachingcurve.corridor.dateref").getElementByName("risk.milestone.start"));
		assertTrue(milestones.isWithin(project, march));
		assertTrue(milestones.verifyReferencedDates(project));
	}

	/** J31: the create rule refuses a milestone curve of a KPI with a month curve; the month curve stays. */
	@Test
	void curveOfOtherTypeRefused() throws Exception {
		String out = run(GLOBAL_CURVE + "open curveSlots\nselect \"Cost MILESTONES risk.approachingcurve.corridor.dateref\"\n"
			+ "open globalCurve\npress newGlobalCurve\n");
		assertTrue(out.endsWith("disabled: risk.curve.curveOfOtherTypeExisting(MONTH)\n"), out);
		assertEquals(DATE_TYPE.MONTH, cost().getCurves().iterator().next().getDateType());
	}

	/** J31: deleting the global month curve deletes its local curves; the overview loses the row. */
	@Test
	void deleteGlobalMonthCurve() throws Exception {
		run(GLOBAL_CURVE + LOCAL_CURVE);
		String out = run("open curveSlots\nselect \"Cost MONTH\"\nopen globalCurve\npress deleteCurve\n"
			+ "open curvesView\nshow\n");
		assertTrue(cost().getCurves().isEmpty());
		assertFalse(out.contains("Cost |"), out);
	}

	/** J30: the overview shows a row per KPI with a global curve; creating a local curve turns it local. */
	@Test
	void overviewCreatesLocalCurve() throws Exception {
		String out = run(GLOBAL_CURVE + "open curvesView\nmodel Project\nshow\n");
		assertTrue(out.contains("row1: Cost | Project | risk.curve.table.definition.global"), out);
		out = run(LOCAL_CURVE + "show\n");
		assertTrue(out.contains("Cost | Project | risk.curve.table.definition.local"), out);
		assertEquals(1, localCurve().getCorridors().size());
		assertEquals(DATE_TYPE.MONTH, localCurve().getDateType());
	}

	/** J31: a changed corridor is applied; an overlapping one opens the error dialog, nothing is saved. */
	@Test
	void applyAndOverlapError() throws Exception {
		run(GLOBAL_CURVE + LOCAL_CURVE);
		String out = run("select Cost\npress actionShow\npress onlyWithLocalCurveSwitch\n"
			+ "set row1.yellowMin 4\npress applyCurve\n");
		assertFalse(out.contains("error"), out);
		assertEquals(4.0, localCurve().getCorridors().get(0).getLowerBoundYellow());
		out = run("press onlyWithLocalCurveSwitch\npress addRow\nset row2.fromMonth 6\nset row2.toMonth 0\n"
			+ "set row2.yellowMin 1\nset row2.yellowMax 2\npress applyCurve\n");
		assertTrue(out.contains("error: [risk.curve.error.infoOverlapping.simple]"), out);
		assertTrue(out.contains("now on risk.curve.title"), out);
		assertEquals(1, localCurve().getCorridors().size());
	}

	/** J31: the edit command is hidden while the row shows the global curve. */
	@Test
	void globalCurveNotEditable() throws Exception {
		String out = run(GLOBAL_CURVE + "open curvesView\nmodel Project\nselect Cost\npress actionShow\n"
			+ "press onlyWithLocalCurveSwitch\n");
		assertTrue(out.endsWith("hidden\n"), out);
	}

	/** J31: closing the curve dialog ends edit mode; the curve shown again is in view mode. */
	@Test
	void closeEndsEditMode() throws Exception {
		run(GLOBAL_CURVE + LOCAL_CURVE);
		String out = run("select Cost\npress actionShow\npress onlyWithLocalCurveSwitch\npress close\n"
			+ "select Cost\npress actionShow\nshow\n");
		assertTrue(out.contains("(view mode)"), out);
	}

	/** J31: the local curve is deleted after the question; the row shows the global curve again. */
	@Test
	void deleteLocalCurve() throws Exception {
		run(GLOBAL_CURVE + LOCAL_CURVE);
		ApproachingCurveLocal local = localCurve();
		String out = run("select Cost\npress actionDelete\nshow\npress yes\nshow\n");
		assertTrue(out.contains("confirm: risk.curve.confirmDeleteLocal"), out);
		assertFalse(local.tValid());
		assertNull(localCurve());
		assertTrue(out.contains("Cost | Project | risk.curve.table.definition.global"), out);
	}

	/** J33: the local curve of a row is locked exclusively; a held lock refuses the local delete. */
	@Test
	void lockedRowRefusesDelete() throws Exception {
		run(GLOBAL_CURVE + "open curvesView\nmodel Project\n");
		assertTrue(ApproachingCurveInfoRowTokens.INSTANCE.createTokens(overviewRow()).isEmpty());
		run(LOCAL_CURVE);
		ApproachingCurveInfoRow row = overviewRow();
		assertEquals(localCurve(), row.getLocalCurve());
		Lock held = LockService.getInstance().createLock("editValues", new Object[] { row });
		held.lock();
		try {
			Lock other = LockService.getInstance().createLock("editValues", new Object[] { localCurve() });
			assertThrows(IllegalStateException.class, other::lock);
			String out = run("select Cost\npress actionDelete\npress yes\n");
			assertTrue(out.contains("localDelete.doesNotExistAnymore"), out);
			assertTrue(localCurve().tValid());
		} finally {
			held.unlock();
		}
	}

	/** J31/J33: two users delete the row's local curve at once through the one delete command; each releases its own lock. */
	@Test
	void concurrentDeletesReleaseTheirOwnLocks() throws Exception {
		run(GLOBAL_CURVE + LOCAL_CURVE);
		ApproachingCurveLocal local = localCurve();
		Map<String, Object> arguments = Map.of(LocalCurveComponent.DeleteLocalCurve.MODEL, overviewRow());
		List<TopLogicException> refused = new ArrayList<>();
		LocalCurveComponent.DeleteLocalCurve shared = new LocalCurveComponent.DeleteLocalCurve(null,
			(AbstractDeleteCommandHandler.Config) LocalCurveComponent.DeleteLocalCurve.INSTANCE.getConfig()) {
			@Override
			public void deleteCurve(Object aModel) {
				// The second user deletes the same row while the first one holds its lock.
				Thread second = new Thread(() -> refused.add(assertThrows(TopLogicException.class, () -> deleteObject(null, null, arguments))));
				second.start();
				try {
					second.join();
				} catch (InterruptedException ex) {
					throw new AssertionError(ex);
				}
				super.deleteCurve(aModel);
			}
		};
		shared.deleteObject(null, null, arguments);
		assertFalse(local.tValid());
		assertEquals(1, refused.size());
		Lock again = LockService.getInstance().createLock("editValues", new Object[] { local });
		again.lock();
		again.unlock();
	}
}
