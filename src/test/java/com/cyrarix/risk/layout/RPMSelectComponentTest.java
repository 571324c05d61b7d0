/*
 * Boots a host with the structure element Plant and two numeric KPIs with units, each with a goal
 * in Plant. It adds three risks, of which Storm is closed, and the ratings Flood 250 Cost and 3
 * Delay and Fire 100 Cost. The tests then drive the rpmSelect screen through gestures and read its
 * printed form. rate stores a rating through RiskItemRatingUtil with Plant as the goal holder, and
 * run joins gestures with newlines and returns what the host printed. Table rows print as tick |
 * value | type | name | holder, with (fixed) on a tick that cannot change.
 */
package com.cyrarix.risk.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrarix.host.Host;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.wrap.list.FastList;
import com.cyrarix.layout.table.TableFilter;
import com.cyrarix.layout.table.TableModel;
import com.cyrarix.layout.table.TableViewModel;
import com.cyrarix.layout.form.model.TableField;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.structure.TLRiskStructureElement;
import com.cyrarix.risk.base.kpi.KPNumeric;
import com.cyrarix.risk.base.kpi.KPQualitative;
import com.cyrarix.risk.base.risks.RiskItemRatingUtil;
import com.cyrarix.risk.base.statusreport.AssignedGoalHolder;
import com.cyrarix.risk.layout.RiskItemRatingKeyBasedAmount.MultiAmountCellObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * J20: the RPM selection screen of a structure element shows its rated items with the `_value`
 * of the selected goals, and its commands save the ticked items.
 */
class RPMSelectComponentTest {

	private Host host;

	@BeforeEach
	void boot() throws Exception {
		host = Host.boot();
		run("new StructureElement Plant", "new unit EUR", "new unit Weeks", "new KPI.Category KPIs",
			"new KPI.Numeric Cost in KPIs unit=EUR", "new KPI.Numeric Delay in KPIs unit=Weeks",
			"new assignedGoal CostGoal in Plant kpi=Cost", "new assignedGoal DelayGoal in Plant kpi=Delay",
			"new Risk Flood in Plant", "new Risk Fire in Plant", "new Risk Storm in Plant state=riskItem.state.closed");
		// Fire has no Delay rating and Storm none at all, which gives the empty value cells the
		// tests expect.
		rate("Cost", "Flood", 250.0);
		rate("Delay", "Flood", 3.0);
		rate("Cost", "Fire", 100.0);
	}

	private void rate(String kpi, String item, double value) throws Exception {
		RiskItemRatingUtil.getInstance().setValue((KPNumeric) find(kpi), (RiskItem) find(item),
			(AssignedGoalHolder) find("Plant"), value, null);
	}

	private static Object find(String name) {
		return KnowledgeBaseFactory.findObject(name);
	}

	private String run(String... gestures) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		host.run(new StringReader(String.join("\n", gestures)), new PrintStream(out, true));
		return out.toString();
	}

	@Test
	void valueFollowsTheGoalsAndApplySchedulesTickedItems() throws Exception {
		// The screen starts with CostGoal selected.
		String shown = run("open rpmSelect", "model Plant", "show");
		assertTrue(shown.contains("goalSelection: CostGoal\n"), shown);
		// With CostGoal alone the value is Flood's Cost rating. The closed Storm shows ticked and
		// fixed, with no value.
		assertTrue(shown.contains("false | 250.0 | Risk | Flood | Plant"), shown);
		assertTrue(shown.contains("true (fixed) |  | Risk | Storm | Plant"), shown);

		// Switching to DelayGoal changes every value: Flood shows 3.0, and Fire, unrated for
		// Delay, shows nothing.
		shown = run("set goalSelection DelayGoal", "show");
		assertTrue(shown.contains("false | 3.0 | Risk | Flood | Plant"), shown);
		assertTrue(shown.contains("false |  | Risk | Fire | Plant"), shown);

		// With several goals the value cell is HTML: each amount bold with its unit, followed by a
		// line break.
		shown = run("set goalSelection CostGoal, DelayGoal", "show");
		assertTrue(shown.contains("<b>250.0 EUR</b><br />"), shown);
		assertTrue(shown.contains("<b>3.0 Weeks</b>) | Risk | Flood"), shown);

		// Ticking Fire and applying schedules it for calculation and sets appliedToCalculation.
		// The unticked Flood stays unscheduled.
		assertEquals("ok\n", run("set rpmTable.Fire._selected true", "press ApplyRPMSelectCommand"));
		RiskItem fire = (RiskItem) find("Fire");
		assertTrue(fire.isScheduledForCalculation());
		assertNotNull(fire.getValue("appliedToCalculation"));
		assertFalse(((RiskItem) find("Flood")).isScheduledForCalculation());
	}

	@Test
	void openTableFollowsCreatedDismissedAndDeletedRisks() throws Exception {
		// Two versions make the state field of the risk screen editable.
		((TLRiskStructureElement) find("Plant")).createRiskItemVersion();
		((TLRiskStructureElement) find("Plant")).createRiskItemVersion();
		// Adds Hail through the dialog, dismisses Fire in riskEdit and deletes Flood. Reopening
		// rpmSelect must show Hail, drop the dismissed Fire and have no row for Flood.
		run("open rpmSelect", "model Plant", "show",
			"open openNewRiskDialog", "model Plant", "set name Hail", "press newRisk",
			"open riskEdit", "model Fire", "press riskItemSwitchEdit", "set state riskItem.state.dismissed", "press applyRisk",
			"model Flood", "press deleteRisk");
		String shown = run("open rpmSelect", "show", "set rpmTable.Flood._selected true");
		assertTrue(shown.contains("false |  | Risk | Hail | Plant"), shown);
		assertFalse(shown.contains("| Fire |"), shown);
		// Setting a tick of the deleted Flood is refused as an unknown field.
		assertTrue(shown.endsWith("error: rpmSelect has no field rpmTable.Flood._selected\n"), shown);
	}

	@Test
	void refreshSavesTheTicksBeforeItRebuildsTheTable() throws Exception {
		// Fire is applied first, so the refresh below has to undo its schedule.
		run("open rpmSelect", "model Plant", "set rpmTable.Fire._selected true", "press ApplyRPMSelectCommand");

		// Refresh must store the changed ticks before it rebuilds the table. Otherwise Flood's
		// tick would be lost and Fire would stay scheduled.
		String shown = run("set rpmTable.Fire._selected false", "set rpmTable.Flood._selected true",
			"press RefreshRPMSelectCommand", "show");
		assertTrue(shown.contains("true | 250.0 | Risk | Flood"), shown);
		assertTrue(shown.contains("false | 100.0 | Risk | Fire"), shown);
		assertFalse(((RiskItem) find("Fire")).isScheduledForCalculation());
		// Unticking clears appliedToCalculation as well as the schedule.
		assertNull(((RiskItem) find("Fire")).getValue("appliedToCalculation"));
	}

	@Test
	void finalItemsCannotBeTicked() throws Exception {
		// Storm is closed, so its tick is fixed; the set is refused and show still prints it
		// ticked.
		String shown = run("open rpmSelect", "model Plant", "set rpmTable.Storm._selected false", "show");
		assertTrue(shown.startsWith("error: Field rpmTable.Storm._selected cannot be changed"), shown);
		assertTrue(shown.contains("true (fixed) |  | Risk | Storm"), shown);
	}

	@Test
	void resetAllFiltersDropsThePickedFilters() throws Exception {
		run("open rpmSelect", "model Plant");
		RPMSelectComponent screen = (RPMSelectComponent) host.getComponent("rpmSelect");
		TableViewModel view = ((TableField) screen.getFormContext().getMember("rpmTable")).getViewModel();
		// Column index 1 is the value column, whose filter options print as < 0, = 0 and > 0;
		// index 2 picks > 0.
		TableFilter values = view.getFilter(1);
		values.toggle(values.getFilters().get(2));
		assertTrue(run("show").contains("[x] > 0"));
		// Only Flood (250) and Fire (100) have a positive Cost value, so two of the three rows
		// remain.
		assertEquals(2, view.getDisplayedRows().size());

		assertEquals("ok\n", run("press ResetAllFiltersCommand"));
		String shown = run("show");
		assertTrue(shown.contains("filter._value: [ ] < 0, [ ] = 0, [ ] > 0"), shown);
		// With the pick dropped, all three rows show again.
		assertEquals(3, view.getDisplayedRows().size());
	}

	@Test
	void withoutAHolderTheFormIsEmptyUntilOneIsSet() throws Exception {
		// Without a model, and with CostGoal, which is not accepted as a holder, the screen prints
		// an empty model. Only Plant fills the table.
		String shown = run("open rpmSelect", "show", "model CostGoal", "show", "model Plant", "show");
		// split with limit -1 gives one piece more than there are matches, so 2 means exactly two
		// shows with an empty model.
		assertEquals(2, shown.split("screen rpmSelect, model: \n", -1).length - 1, shown);
		assertFalse(shown.contains("error"), shown);
		assertTrue(shown.contains("false | 250.0 | Risk | Flood"), shown);
	}

	@Test
	void severalSelectedGoalsAloneMakeTheValueAfterARebuild() throws Exception {
		// Scope shares the unit EUR with Cost, and Flood is rated 7 for it.
		run("new KPI.Numeric Scope in KPIs unit=EUR", "new assignedGoal ScopeGoal in Plant kpi=Scope");
		rate("Scope", "Flood", 7.0);
		String shown = run("open rpmSelect", "model Plant", "set goalSelection CostGoal, ScopeGoal",
			"press RefreshRPMSelectCommand", "show");
		assertTrue(shown.contains("goalSelection: CostGoal, ScopeGoal"), shown);
		// After the rebuild the value holds only the selected goals' amounts: Scope's 7.0 EUR, not
		// Delay's 3.0 Weeks, which was never selected.
		assertTrue(shown.contains("<b>7.0 EUR</b>"), shown);
		assertFalse(shown.contains("3.0 Weeks"), shown);
	}

	@Test
	void aQualitativeGoalAmongSeveralShowsItsValueWithoutUnit() throws Exception {
		run("new KPI.Qualitative Quality in KPIs", "new assignedGoal QualityGoal in Plant kpi=Quality");
		// Fire is rated red on the qualitative Quality, a KPI with no unit.
		RiskItemRatingUtil.getInstance().setValue((KPQualitative) find("Quality"), (RiskItem) find("Fire"),
			(AssignedGoalHolder) find("Plant"), FastList.getFastList("risk.statusreport.assessment")
				.getElementByName("risk.statusreport.assessment.red"), null);
		String shown = run("open rpmSelect", "model Plant", "set goalSelection CostGoal, QualityGoal", "show");
		// With Cost and Quality selected, Fire's cell shows 100.0 EUR, then a part naming kpi
		// Quality, without an error.
		assertTrue(shown.contains("<b>100.0 EUR</b><br />"), shown);
		assertTrue(shown.contains("(kpi Quality"), shown);
		assertFalse(shown.contains("error"), shown);
	}

	@Test
	void anItemWithoutRatingsSortsBeforeTheRatedOnesUnderSeveralGoals() throws Exception {
		run("open rpmSelect", "model Plant", "set goalSelection CostGoal, DelayGoal");
		TableModel table = ((TableField) ((RPMSelectComponent) host.getComponent("rpmSelect")).getFormContext().getMember("rpmTable")).getTableModel();
		Map<Object, Collection<RiskItemRatingKeyBasedAmount>> values = new HashMap<>();
		for (int row = 0; row < table.getRowCount(); row++) {
			// _value holds, for each row, a collection with one amount per rated selected goal,
			// keyed here by the row's name.
			values.put(table.getValueAt(row, "name"), (Collection<RiskItemRatingKeyBasedAmount>) table.getValueAt(row, "_value"));
		}
		// Storm has no ratings, so its collection is empty.
		assertTrue(values.get("Storm").isEmpty(), values.toString());
		// MultiAmountCellObject is compared with a raw collection. An empty one sorts before Fire
		// (Cost 100) and before Flood (Cost 250, Delay 3), and equals another empty one. Fire
		// sorts before Flood.
		assertTrue(new MultiAmountCellObject(values.get("Storm")).compareTo(values.get("Fire")) < 0);
		assertTrue(new MultiAmountCellObject(values.get("Flood")).compareTo(values.get("Storm")) > 0);
		assertEquals(0, new MultiAmountCellObject(values.get("Storm")).compareTo(values.get("Storm")));
		assertTrue(new MultiAmountCellObject(values.get("Fire")).compareTo(values.get("Flood")) < 0);
	}
}
