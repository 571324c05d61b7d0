/*
 * Boots a host before each test and creates the structure element Plant in it. The tests then make
 * risks, activities, goals and issues through scripted gestures or direct handler calls, and check
 * the printed answers and the stored objects. run returns what the host printed for a script,
 * object finds an item by name, and addVersion adds a version holder under Plant. A disabled:
 * answer names why a command may not run, and an error: answer reports refused input.
 */
package com.cyrarix.risk.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.cyrarix.basic.config.ConfigProxy;
import com.cyrarix.basic.config.SimpleInstantiationContext;
import com.cyrarix.host.Host;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.objects.LifecycleAttributes;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.layout.form.component.AbstractCreateCommandHandler;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.base.activities.Activity;
import com.cyrarix.risk.base.goals.Goal;
import com.cyrarix.risk.base.goals.TLGoal;
import com.cyrarix.risk.base.issues.Issue;
import com.cyrarix.risk.base.risks.Risk;
import com.cyrarix.risk.base.structure.TLRiskStructureElement;
import com.cyrarix.risk.base.version.VersionDescriptor;
import com.cyrarix.risk.layout.goal.NewGoalCommandHandler;
import com.cyrarix.risk.layout.issue.NewIssueCommandHandler;

/**
 * J3-J5, J7-J10, J12: the risk and activity screens, their create dialogs and the grid, as the
 * layout file joins them, driven through the launcher.
 */
class RiskItemScreensTest {

	private Host _host;

	private TLRiskStructureElement _plant;

	@BeforeEach
	void boot() throws Exception {
		_host = Host.boot();
		// The cast needs StructureElement to create a TLRiskStructureElement; every test creates
		// its items in this holder.
		_plant = (TLRiskStructureElement) _host.createObject("StructureElement", "Plant", null, Map.of());
	}

	private String run(String script) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		_host.run(new StringReader(script), new PrintStream(buffer, true, StandardCharsets.UTF_8));
		return buffer.toString(StandardCharsets.UTF_8);
	}

	private Wrapper object(String name) {
		return (Wrapper) _host.findObject(name);
	}

	/** A second version of the plant: the state field is only editable then. */
	private void addVersion() {
		_host.createObject("RiskItemVersionHolder", "Plant v1", "Plant", Map.of("versionNumber", "1", "versionTimeStamp", "0"));
	}

	@Test
	void createsRiskInTheDialog() throws Exception {
		// The risk table's create button opens the dialog on the table's holder.
		String shown = run("open riskTable\nmodel Plant\npress openNewRiskDialog\nset name Flood\nset state riskItem.state.closed\n"
			+ "set scheduledForCalculation true\npress newRisk\n");
		// Pressing the table's button answers ok and moves the script to the dialog, where name,
		// state and schedule are then set.
		assertTrue(shown.startsWith("ok\nnow on openNewRiskDialog\n"), shown);
		Risk flood = (Risk) object("Flood");
		assertTrue(_plant.getRisks().contains(flood));
		// The responsible is filled with the object named root, and dateOpened is set without
		// being given.
		assertEquals("root", ((Wrapper) flood.getValue("responsible")).getName());
		assertNotNull(flood.getValue("dateOpened"));
		// A final state on creation closes the risk, a scheduled one is applied to calculation.
		assertNotNull(flood.getValue("dateClosed"));
		assertNotNull(flood.getValue("appliedToCalculation"));
	}

	@Test
	void refusesAnEmptyName() throws Exception {
		// A quoted empty name fails the mandatory check, and no risk is stored.
		String shown = run("open openNewRiskDialog\nmodel Plant\nset name \"\"\npress newRisk\n");
		assertTrue(shown.contains("error: [layout.form.error.mandatory.name]"), shown);
		assertTrue(_plant.getRisks().isEmpty());
	}

	@Test
	void createsActivityInTheDialog() throws Exception {
		Risk flood = (Risk) _host.createObject("Risk", "Flood", "Plant", Map.of());
		// The risk screen shows the risk selected in the table; its activity dialog creates in it.
		String shown = run("open riskTable\nmodel Plant\nselect Flood\nopen riskEdit\nshow\npress openNewSubActivityDialog\n"
			+ "set name Dam\nset datePlanned 2027-03-01\npress newActivity\n");
		// show prints riskEdit with Flood, the risk selected in the table.
		assertTrue(shown.startsWith("screen riskEdit, model: Flood\n"), shown);
		Activity dam = (Activity) object("Dam");
		assertEquals(List.of(dam), List.copyOf(flood.getActivities()));
		// The planned date is compared as yyyy-MM-dd text, so its time of day does not count.
		assertEquals("2027-03-01", new java.text.SimpleDateFormat("yyyy-MM-dd").format(dam.getValue("datePlanned")));
	}

	@Test
	void refusesToCreateWithoutHolder() throws Exception {
		// riskEdit has no model here: the dialog opens, but newRisk is disabled with noModel and
		// Flood is never created.
		String shown = run("open riskEdit\npress openNewRiskDialog\nset name Flood\npress newRisk\n");
		assertTrue(shown.endsWith("now on openNewRiskDialog\ndisabled: tool.execution.noModel\n"), shown);
		assertNull(KnowledgeBaseFactory.findObject("Flood"));
	}

	@Test
	void createsGoalsAndIssues() throws Exception {
		// Both handlers are built directly from a config proxy that holds only the command id.
		SimpleInstantiationContext context = new SimpleInstantiationContext();
		NewGoalCommandHandler goals = new NewGoalCommandHandler(context,
			ConfigProxy.create(AbstractCreateCommandHandler.Config.class, Map.of("id", NewGoalCommandHandler.COMMAND)));
		Goal safety = goals.createGoal(_plant, "Safety", new Date(), null, null);
		// Dry is created in Safety with Safety passed again as the fourth argument, and becomes
		// Safety's only sub-goal.
		Goal dry = goals.createGoal(safety, "Dry", new Date(), safety, null);
		assertTrue(_plant.getGoals().contains(safety));
		assertEquals(List.of(dry), ((TLGoal) safety).getSubGoals());

		NewIssueCommandHandler issues = new NewIssueCommandHandler(context,
			ConfigProxy.create(AbstractCreateCommandHandler.Config.class, Map.of("id", NewIssueCommandHandler.COMMAND)));
		// createNewObject takes the form values as a map together with the holder.
		Issue leak = (Issue) issues.createNewObject(Map.of("name", "Leak"), _plant);
		assertTrue(_plant.getIssues().contains(leak));
	}

	@Test
	void riskScreenShowsItsFormAndTables() throws Exception {
		_host.createObject("Risk", "Flood", "Plant", Map.of());
		_host.createObject("Activity", "Dam", "Plant", Map.of());
		// The first set comes in view mode and is refused. The second comes after the switch to
		// edit mode and is refused because, with a single version, state is fixed.
		String shown = run("open riskEdit\nmodel Flood\nshow\nset state riskItem.state.closed\npress riskItemSwitchEdit\n"
			+ "set state riskItem.state.closed\n");
		assertTrue(shown.contains("(view mode)"), shown);
		assertTrue(shown.contains("activitytable: \n"), shown);
		assertTrue(shown.contains("relatedActivitiesTable:"), shown);
		// View mode refuses typing; with a single version the state stays fixed in edit mode too.
		assertTrue(shown.contains("error: riskEdit is in view mode"), shown);
		// The state field's name is state_ followed by the risk's local id.
		assertTrue(shown.contains("error: Field state_" + object("Flood").tIdLocal() + " cannot be changed"), shown);
	}

	@Test
	void itemsOfOldVersionsAreOnlyShown() throws Exception {
		_host.createObject("Risk", "Storm", "Plant", Map.of());
		_host.createObject("Activity", "Fence", "Storm", Map.of());
		// The stored version keeps its own Storm and Fence. Renaming the current Storm to Tempest
		// does not touch them.
		VersionDescriptor version = _plant.createRiskItemVersion();
		// The current item stays editable.
		String current = run("open riskTable\nmodel Plant\nselect Storm\nopen riskEdit\npress riskItemSwitchEdit\n"
			+ "set name Tempest\npress applyRisk\n");
		assertEquals("ok\nok\n", current);
		RiskItemHolder stored = _plant.getRiskItemVersionHolder(version);
		// riskTable is pointed at the stored version holder directly, so the screens below act on
		// old items.
		_host.getComponent("riskTable").setModel(stored);
		String shown = run("open riskTable\nselect Storm\nopen riskEdit\npress riskItemSwitchEdit\nset name Hurricane\n"
			+ "press deleteRisk\nopen activityTable\nselect Fence\nopen activityEdit\npress riskItemSwitchEdit\npress deleteActivity\n"
			+ "open riskGrid\npress gridEdit\n");
		// Five commands are disabled as notCurrentVersion: both edit switches, both deletes and
		// the grid edit. Setting the name is refused as view mode, so the stored items stay as
		// they were.
		assertEquals(5, shown.lines().filter("disabled: risk.riskItem.noExec.notCurrentVersion"::equals).count(), shown);
		assertTrue(shown.contains("error: riskEdit is in view mode"), shown);
		assertEquals(List.of("Storm"), stored.getAllRiskItems("Risk").stream().map(RiskItem::getName).toList());
		assertEquals(1, stored.getAllRiskItems("Activity").size());
	}

	@Test
	void createNeedsViewModeAndEditsStopAtFinalStates() throws Exception {
		_host.createObject("Risk", "Flood", "Plant", Map.of("state", "riskItem.state.closed"));
		_host.createObject("Risk", "Fire", "Plant", Map.of());
		String shown = run("open riskTable\nmodel Plant\nselect Flood\nopen riskEdit\npress riskItemSwitchEdit\n"
			+ "open riskTable\nselect Fire\nopen riskEdit\npress riskItemSwitchEdit\npress openNewSubActivityDialog\n");
		// Closed Flood cannot switch to edit because of its final state, while open Fire can. Once
		// Fire is in edit mode, the activity dialog is disabled.
		assertEquals(List.of("disabled: risk.riskItem.noExec.finalState", "ok", "disabled: tool.execution.inEditMode"), shown.lines().toList());
	}

	@Test
	void activityScreenShowsItsHolders() throws Exception {
		_host.createObject("Risk", "Flood", "Plant", Map.of());
		_host.createObject("Activity", "Dam", "Flood", Map.of());
		// Flood is refused as the model of activityEdit, so the first show has an empty model.
		// Dam's screen lists Flood in its table of dependent risks.
		String shown = run("open activityEdit\nmodel Flood\nshow\nmodel Dam\nshow\n");
		// A risk is no model of the activity screen.
		assertTrue(shown.contains("screen activityEdit, model: \n"), shown);
		assertTrue(shown.contains("dependendRisksTable:\n  name | kindofrisk | dateOpened | state | responsible\n  Flood |"), shown);
	}

	@Test
	void appliesTheEditedRisk() throws Exception {
		// With a second version the state field is editable in edit mode.
		addVersion();
		Risk flood = (Risk) _host.createObject("Risk", "Flood", "Plant", Map.of());
		_host.createObject("Activity", "Dam", "Plant", Map.of());
		String shown = run("open riskEdit\nmodel Flood\npress riskItemSwitchEdit\nset state riskItem.state.closed\n"
			+ "set activitytable Dam\nset scheduledForCalculation true\npress applyRisk\n");
		assertFalse(shown.contains("error"), shown);
		assertNotNull(flood.getValue("dateClosed"));
		assertNotNull(flood.getValue("appliedToCalculation"));
		assertNotNull(flood.getValue(LifecycleAttributes.MODIFIED));
		// Picking Dam in the activity table links it to Flood, although Dam was created in Plant.
		assertEquals(List.of(object("Dam")), List.copyOf(flood.getActivities()));
	}

	@Test
	void deselectedActivityHeldOnlyByTheRiskMovesToTheVersionHolder() throws Exception {
		Risk flood = (Risk) _host.createObject("Risk", "Flood", "Plant", Map.of());
		Wrapper dam = (Wrapper) _host.createObject("Activity", "Dam", "Flood", Map.of());
		// Clearing the activity table unlinks Dam, which only Flood held. Dam then moves to Plant
		// rather than being left without a holder.
		run("open riskEdit\nmodel Flood\npress riskItemSwitchEdit\nset activitytable \"\"\npress applyRisk\n");
		assertTrue(flood.getActivities().isEmpty());
		assertTrue(_plant.getActivities().contains(dam));
	}

	@Test
	void deletesTheActivity() throws Exception {
		Risk flood = (Risk) _host.createObject("Risk", "Flood", "Plant", Map.of());
		Wrapper dam = (Wrapper) _host.createObject("Activity", "Dam", "Flood", Map.of());
		// The first delete removes Dam and leaves the screen without a model, so the second one is
		// disabled with noModel.
		String shown = run("open activityEdit\nmodel Dam\npress deleteActivity\npress deleteActivity\n");
		assertFalse(dam.tValid());
		assertTrue(flood.getActivities().isEmpty());
		// Without a model there is nothing to delete.
		assertEquals("ok\ndisabled: tool.execution.noModel\n", shown);
	}

	@Test
	void deletesTheRisk() throws Exception {
		Risk flood = (Risk) _host.createObject("Risk", "Flood", "Plant", Map.of());
		String shown = run("open riskTable\nmodel Plant\nselect Flood\nopen riskEdit\npress deleteRisk\nshow\n");
		// After the delete, riskEdit shows with an empty model.
		assertTrue(shown.startsWith("ok\nscreen riskEdit, model: \n"), shown);
		assertFalse(flood.tValid());
		assertTrue(_plant.getRisks().isEmpty());
	}

	@Test
	void gridStoresRowsAndClosesRisks() throws Exception {
		Wrapper flood = (Wrapper) _host.createObject("Risk", "Flood", "Plant", Map.of());
		_host.createObject("Activity", "Dam", "Plant", Map.of());
		// Grid fields are named by their attribute followed by _ and the row object's local id.
		String id = "_" + flood.tIdLocal();
		String shown = run("open riskGrid\nmodel Plant\npress gridEdit\nset state" + id + " riskItem.state.closed\n"
			+ "set scheduledForCalculation" + id + " true\npress gridApply\nshow\n");
		// Activities are indented.
		assertTrue(shown.contains("\n\u00a0\u00a0\u00a0\u00a0\u00a0Dam:\n"), shown);
		assertTrue(shown.contains("state" + id + ": riskItem.state.closed"), shown);
		assertNotNull(flood.getValue("dateClosed"));
		assertNotNull(flood.getValue("appliedToCalculation"));
		// Only the risk's row closes; Dam in the same grid gets no dateClosed.
		assertNull(object("Dam").getValue("dateClosed"));

		// An empty name is refused, and nothing of the grid is stored.
		shown = run("press gridEdit\nset state" + id + " riskItem.state.open\nset name" + id + " \"\"\npress gridApply\n");
		assertEquals("ok\nerror: [layout.form.error.mandatory.name]\n", shown);
		assertEquals("Flood", flood.getName());
		assertTrue(((Risk) flood).isFinalState());
		// A holder with activities only.
		_host.createObject("StructureElement", "Mill", null, Map.of());
		_host.createObject("Activity", "Drill", "Mill", Map.of());
		// The grid is still open in the same host, so a model gesture alone switches it to Mill.
		shown = run("model Mill\nshow\n");
		assertTrue(shown.contains("\n\u00a0\u00a0\u00a0\u00a0\u00a0Drill:\n"), shown);
	}
}
