/*
 * Checks that a risk, goal or issue watched for its activities carries a monitor workflow
 * instance, and that the monitor lists activities added, changed, removed or deleted and moves its
 * agenda forward. Two paths build the scenarios. Some tests drive a booted Host with a script of
 * dialog gestures, one per line. Others create items on a project element directly and attach a
 * monitor by hand through watch. Each test then reads the monitor's lists and the running flags of
 * its process agenda.
 */
package com.cyrarix.risk.workflow.riskWorkflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrarix.extensions.ewe.EWEDriver;
import com.cyrarix.extensions.ewe.WorkflowServices;
import com.cyrarix.extensions.ewe.jworkflow.interfaces.assignment.WorklistEntry;
import com.cyrarix.extensions.ewe.model.ActivityPerformer;
import com.cyrarix.extensions.ewe.model.WorkflowProcess;
import com.cyrarix.extensions.ewe.model.WorkflowProcessActivity;
import com.cyrarix.extensions.ewe.performer.PerformerContext;
import com.cyrarix.extensions.ewe.wrap.WorkflowInstance;
import com.cyrarix.host.Host;
import com.cyrarix.knowledge.service.KBUtils;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.wrap.MapValueProvider;
import com.cyrarix.knowledge.wrap.list.FastList;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.RiskItemFactory;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.base.activities.Activity;
import com.cyrarix.risk.base.activities.ObservableTLActivity;
import com.cyrarix.risk.base.risks.ObservableTLRisk;
import com.cyrarix.risk.base.structure.TLRiskStructureElement;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * J6 and J15: a new watched item gets its monitor, which records the changes of the item's
 * activities through the observable items.
 */
class RiskActivityMonitorTest {

	/**
	 * Holder for the items that newItem makes; boot replaces it before each test.
	 */
	private TLRiskStructureElement project;

	@BeforeEach
	void boot() {
		// The knowledge base is booted before newObject, so the project is created in the
		// knowledge base set up for this test.
		KnowledgeBaseFactory.boot();
		project = (TLRiskStructureElement) KnowledgeBaseFactory.newObject("riskStructureElement", "Project", null, Map.of());
	}

	/**
	 * Creates an item of the given type, such as "Risk", under the project; the value provider
	 * sets only its name.
	 */
	private RiskItem newItem(String type, String name) {
		MapValueProvider values = new MapValueProvider();
		values.setValue("name", name);
		return (RiskItem) RiskItemFactory.getInstance().createObject(project, type, values);
	}

	/** What the NewWatched*CommandHandlers do with a new item. */
	private static RiskActivityMonitorWorkflowInstance watch(String workflow, RiskItem item) {
		// Creates the instance of the named workflow, titled with the item's name, then links it
		// to the item and sets "root" as the person of the top frame of the responsible mapping;
		// the cast holds only if the workflow creates a monitor instance.
		RiskActivityMonitorWorkflowInstance monitor = (RiskActivityMonitorWorkflowInstance) WorkflowServices
			.createWorkflowInstance(workflow, item.getName(), null, Collections.EMPTY_MAP, true);
		monitor.setRiskItem(item);
		monitor.getFrameBasedMappingProvider("responsible").setPersonToTopFrame("root");
		return monitor;
	}

	private static WorkflowProcess process(RiskActivityMonitorWorkflowInstance monitor) {
		// Finds the monitor's process in the driver's process context by the wrapped object's
		// name.
		return EWEDriver.getProcessContext().getWorkflowProcess(KBUtils.getWrappedObjectName(monitor));
	}

	/** Which tasks of the agenda run: "watch", "evaluate", "watch", ... (see workflows.txt). */
	private static List<Boolean> agenda(RiskActivityMonitorWorkflowInstance monitor) {
		// Maps each agenda entry to whether it runs, in agenda order, so [false, true] means the
		// first task no longer runs and the second does.
		return process(monitor).getAgenda().stream().map(WorkflowProcessActivity::isRunning).collect(Collectors.toList());
	}

	private static void close(Activity activity) {
		// Sets the state directly to the element named riskItem.state.closed of the activity state
		// list, without any dialog.
		activity.setValue("state", FastList.getFastList("risk.itemstates.activity").getElementByName("riskItem.state.closed"));
	}

	/** Runs the gestures through the launcher, as in the layout's dialogs. */
	private static String run(Host host, String script) throws Exception {
		// Collects everything the host prints while running the script, decoded as UTF-8 as it was
		// encoded, so the tests can search it for "error".
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		host.run(new StringReader(script), new PrintStream(buffer, true, StandardCharsets.UTF_8));
		return buffer.toString(StandardCharsets.UTF_8);
	}

	@Test
	void newWatchedItemsGetTheirRunningMonitor() throws Exception {
		// A fresh host with a plant structure element to hold the items that the dialogs create.
		Host host = Host.boot();
		host.createObject("StructureElement", "Plant", null, Map.of());
		// Fire goes through newRisk rather than newWatchedRisk and serves as the unwatched case
		// checked at the end.
		run(host, "open openNewRiskDialog\nmodel Plant\nset name Flood\npress newWatchedRisk\nset name Fire\npress newRisk\n"
			+ "open openNewGoalDialog\nmodel Plant\nset name Dry\npress newWatchedGoal\n"
			+ "open openNewIssueDialog\nmodel Plant\nset name Leak\npress newWatchedIssue\n");
		for (String name : List.of("Flood", "Dry", "Leak")) {
			RiskItem item = (RiskItem) host.findObject(name);
			// The cast holds only if each watched item type exposes its monitor this way.
			RiskActivityMonitorWorkflowInstance monitor = ((RiskActivityMonitorWorkflowInstanceAware) item).getActivityWatchProcess();

			assertSame(item, monitor.getTopic());
			// State 0 here, whereas deletingTheItemStopsItsMonitor expects 1 once the item is
			// deleted.
			assertEquals(0, process(monitor).getState());
			assertEquals(Boolean.TRUE, monitor.getValue(RiskActivityMonitorWorkflowInstance.ATTRIBUTE_NAME_WATCH));
			// A fresh monitor has a single agenda entry, the watch task, and it is running.
			assertEquals(List.of(true), agenda(monitor));
		}
		// An item made without watching gets no monitor.
		assertNull(((ObservableTLRisk) host.findObject("Fire")).getActivityWatchProcess());
	}

	@Test
	void monitorRecordsAddedClosedAndDeletedActivities() throws Exception {
		Host host = Host.boot();
		host.createObject("StructureElement", "Plant", null, Map.of());
		// With an older version of the plant, the state of its current items can be changed.
		host.createObject("RiskItemVersionHolder", "Plant v1", "Plant", Map.of("versionNumber", "1", "versionTimeStamp", "0"));
		// While Flood is watched, Dam is added and then closed, and Pump is added and then
		// deleted; the output is kept to check for errors.
		String shown = run(host, "open openNewRiskDialog\nmodel Plant\nset name Flood\npress newWatchedRisk\n"
			+ "open openNewActivityDialog\nmodel Flood\nset name Dam\npress newActivity\nmodel Flood\nset name Pump\npress newActivity\n"
			+ "open activityEdit\nmodel Dam\npress riskItemSwitchEdit\nset state riskItem.state.closed\npress applyActivity\n"
			+ "model Pump\npress deleteActivity\n");
		// The output is the failure message, so a failing run shows what the gestures printed.
		assertFalse(shown.contains("error"), shown);

		ObservableTLRisk risk = (ObservableTLRisk) host.findObject("Flood");
		Activity dam = (Activity) host.findObject("Dam");
		RiskActivityMonitorWorkflowInstance monitor = risk.getActivityWatchProcess();
		// A closed activity that is listed as added stays listed there only.
		assertTrue(dam.isFinalState());
		assertEquals(List.of(dam), monitor.getAddedActivities());
		assertEquals(List.of(), monitor.getChangedActivities());
		assertEquals(List.of(), monitor.getRemovedActivities());
		// Deleted activities are reported as a set of names rather than as objects.
		assertEquals(Set.of("Pump"), monitor.getDeletedActivities());
		// The first change fired the watch: the responsible is to evaluate.
		assertEquals(List.of(false, true), agenda(monitor));
	}

	@Test
	void evaluatingResetsTheChangesAndArmsTheWatchAgain() {
		ObservableTLRisk risk = (ObservableTLRisk) newItem("Risk", "Delay");
		RiskActivityMonitorWorkflowInstance monitor = watch("RiskWF", risk);
		Activity a1 = risk.createActivity(new Date(), "A1");
		// Index 1 is the evaluate task that adding A1 started; committing it completes that task.
		WorkflowProcessActivity evaluate = process(monitor).getAgenda().get(1);
		EWEDriver.getInstance().commitWorklistEntry(evaluate);

		// Committing evaluate cleared the added list and appended a new running watch task.
		assertEquals(List.of(), monitor.getAddedActivities());
		assertEquals(List.of(false, false, true), agenda(monitor));
		close(a1);
		// After the reset, closing A1 counts as a change rather than an addition, and it fires the
		// new watch, so a second evaluate task runs.
		assertEquals(List.of(a1), monitor.getChangedActivities());
		assertEquals(List.of(false, false, false, true), agenda(monitor));
	}

	@Test
	void removedActivitiesCountAsDeletedOnlyOnceGone() {
		ObservableTLRisk risk = (ObservableTLRisk) newItem("Risk", "Delay");
		RiskActivityMonitorWorkflowInstance monitor = watch("RiskWF", risk);
		Activity a1 = risk.createActivity(new Date(), "A1");
		Activity a2 = risk.createActivity(new Date(), "A2");
		// Taking an activity off the risk without deleting it lists the activity as removed only;
		// the deleted set stays empty.
		risk.removeRiskItem(a1);
		risk.removeRiskItem(a2);
		assertEquals(List.of(a1, a2), monitor.getRemovedActivities());
		assertEquals(Set.of(), monitor.getDeletedActivities());

		// Adding A1 back moves it from removed to added, and deleting A2 moves it from removed to
		// deleted, where it is kept by name.
		risk.addActivity(a1);
		((ObservableTLActivity) a2).deleteKnowledgeObject();
		assertEquals(List.of(a1), monitor.getAddedActivities());
		assertEquals(List.of(), monitor.getRemovedActivities());
		assertEquals(Set.of("A2"), monitor.getDeletedActivities());
	}

	@Test
	void activitiesMovedAwayCountAsRemovedAndFireTheWatch() throws Exception {
		Host host = Host.boot();
		host.createObject("StructureElement", "Plant", null, Map.of());
		// All items are created unwatched here, so their monitors are attached afterwards through
		// watch.
		run(host, "open openNewRiskDialog\nmodel Plant\nset name Flood\npress newRisk\n"
			+ "open openNewGoalDialog\nmodel Plant\nset name Dry\npress newGoal\n"
			+ "open openNewIssueDialog\nmodel Plant\nset name Leak\npress newIssue\n"
			+ "open openNewActivityDialog\nmodel Flood\nset name Dam\npress newActivity\nmodel Flood\nset name Well\npress newActivity\n"
			+ "model Dry\nset name Pipe\npress newActivity\nmodel Leak\nset name Seal\npress newActivity\n");
		RiskItemHolder plant = (RiskItemHolder) host.findObject("Plant");
		// Each item gets the workflow named for its kind: RiskWF for the risk,
		// WatchedGoalActivityWF for the goal and WatchedIssueActivityWF for the issue.
		Map<String, RiskActivityMonitorWorkflowInstance> monitors = Map.of("Flood", watch("RiskWF", (RiskItem) host.findObject("Flood")),
			"Dry", watch("WatchedGoalActivityWF", (RiskItem) host.findObject("Dry")),
			"Leak", watch("WatchedIssueActivityWF", (RiskItem) host.findObject("Leak")));
		// Dam, held by Flood alone, is deselected on the risk screen and moves to the plant.
		String shown = run(host, "open riskEdit\nmodel Flood\npress riskItemSwitchEdit\nset activitytable Well\npress applyRisk\n");
		assertFalse(shown.contains("error"), shown);
		((RiskItemHolder) host.findObject("Dry")).moveRiskItem((RiskItem) host.findObject("Pipe"), plant);
		((RiskItemHolder) host.findObject("Leak")).moveRiskItem((RiskItem) host.findObject("Seal"), plant);

		// For each item, the activity moved off it now has only the plant as holder, is listed as
		// removed, and has fired the watch.
		for (Map.Entry<String, String> moved : Map.of("Flood", "Dam", "Dry", "Pipe", "Leak", "Seal").entrySet()) {
			RiskItem activity = (RiskItem) host.findObject(moved.getValue());
			RiskActivityMonitorWorkflowInstance monitor = monitors.get(moved.getKey());
			assertEquals(List.of(plant), activity.getHolders());
			assertEquals(List.of(activity), monitor.getRemovedActivities());
			assertEquals(List.of(false, true), agenda(monitor));
		}
	}

	@Test
	void deletingTheItemStopsItsMonitor() {
		ObservableTLRisk risk = (ObservableTLRisk) newItem("Risk", "Delay");
		RiskActivityMonitorWorkflowInstance monitor = watch("RiskWF", risk);
		// Deleting the item itself, rather than one of its activities, moves its process to state
		// 1 and unlinks the monitor from the item.
		risk.deleteKnowledgeObject();

		assertEquals(1, process(monitor).getState());
		assertNull(risk.getActivityWatchProcess());
	}

	@Test
	void performersFailOnAnInstanceWithoutWatch() {
		// A workflow instance over a plain risk object, not a monitor instance, so the cast in the
		// performers fails.
		WorkflowInstance other = new WorkflowInstance(KnowledgeBaseFactory.getInstance().getDefaultKnowledgeBase().createKnowledgeObject("riskItem.risk"));
		WorklistEntry entry = new WorklistEntry(new WorkflowProcess(other, List.of()));
		PerformerContext context = new PerformerContext();

		// ActivateWatchPerformer returns 0 and stores the cast failure in the context under
		// "__exception__" instead of throwing.
		assertEquals(0, new ActivateWatchPerformer().perform(entry, new ActivityPerformer(), context));
		assertInstanceOf(ClassCastException.class, context.get("__exception__"));
		// ResetWatchPerformer also returns 0 on such an instance; only its result is checked, with
		// a fresh context of its own.
		assertEquals(0, new ResetWatchPerformer().perform(entry, new ActivityPerformer(), new PerformerContext()));
	}
}
