/*
 * Boots a host, feeds it a script of text commands and splits what it prints into lines, which the
 * assertions then pick by position. This makes the exact number of lines each "show" prints part
 * of what is tested. The first two tests go through the table screens. The last test builds
 * objects directly with createObject and reads their owner values through RiskItemAccessor.
 */
package com.cyrarix.risk.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.cyrarix.host.Host;

/**
 * J11: the risk item tables of the layout show the items of their type below the model, with
 * their columns and column filters.
 */
class RiskItemTableComponentTest {

	@Test
	void showsTheItemsOfItsTypeWithTheirColumns() throws Exception {
		Host host = Host.boot();
		// The Plant element holds the risks Flood and Fire, the issue Leak and the activity Drill.
		// The activity Dam is held by Flood. Only Fire and Leak get extra attributes, so the other
		// rows keep those columns empty.
		String script = String.join("\n",
			"new riskStructureElement Plant",
			"new riskItem.risk Flood in Plant",
			"new riskItem.risk Fire in Plant state=riskItem.state.closed kindofrisk=risk.class.threat",
			"new riskItem.issue Leak in Plant priority=2",
			"new riskItem.activity Dam in Flood",
			"new riskItem.activity Drill in Plant",
			"open riskTable", "model Plant", "show",
			"set filter._type risk.filter.issue", "show",
			"open issueTable", "show",
			"open activityTable", "set filter.influenceOn riskItem.risk", "show");
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		host.run(new StringReader(script), new PrintStream(buffer, true, StandardCharsets.UTF_8));
		List<String> shown = buffer.toString(StandardCharsets.UTF_8).lines().toList();

		assertEquals("_type | name | state | kindofrisk | riskItemOwner | influenceOn | priority", shown.get(1), shown.toString());
		// The type column draws the item's type.
		assertEquals(List.of("[/icons/risk.png] | Fire | riskItem.state.closed | risk.class.threat | Plant | riskStructureElement | ",
			"[/icons/risk.png] | Flood |  |  | Plant | riskStructureElement | "), shown.subList(4, 6).stream().sorted().toList());
		// The issue filter of the type column leaves no risk.
		assertEquals("screen riskTable, model: Plant", shown.get(6));
		// Only the start of the filter line is checked, so any further filter options after the
		// issue entry do not break the test.
		assertTrue(shown.get(8).startsWith("filter._type: [ ] risk.filter.risk, [x] risk.filter.issue"), shown.get(8));
		assertEquals("screen issueTable, model: Plant", shown.get(10));
		// The issue row carries priority 2 in the last column, which stays empty for the risks
		// above.
		assertEquals("[/icons/issue.png] | Leak |  |  | Plant | riskStructureElement | 2", shown.get(14));
		// Only the activity held by a risk influences a risk.
		assertEquals("[/icons/activity.png] | Dam |  |  | Plant | riskItem.risk |  | Plant", shown.get(shown.size() - 1));
		// Counted from the end: the activity table's screen line is five lines before its last
		// row, so that block prints five lines.
		assertEquals("screen activityTable, model: Plant", shown.get(shown.size() - 5));
	}

	@Test
	void followsTheRisksTheCommandsCreateAndDelete() throws Exception {
		Host host = Host.boot();
		// Flood holds the comment Wet. The script creates Storm through the new-risk dialog,
		// deletes Flood from its edit screen, then shows the risk table and the comments screen
		// again.
		String script = String.join("\n",
			"new riskStructureElement Plant", "new riskItem.risk Flood in Plant", "new comment Wet in Flood",
			"open riskTable", "model Plant", "select Flood", "show",
			"open openNewRiskDialog", "model Plant", "set name Storm", "press newRisk",
			"open riskEdit", "model Flood", "press deleteRisk",
			"open riskTable", "show", "open riskComments", "show");
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		host.run(new StringReader(script), new PrintStream(buffer, true, StandardCharsets.UTF_8));
		List<String> shown = buffer.toString(StandardCharsets.UTF_8).lines().toList();

		// The new risk joins the open table, the deleted one leaves it and the comments screen.
		assertEquals(List.of("[/icons/risk.png] | Storm | riskItem.state.open |  | Plant | riskStructureElement | ",
			"screen riskComments, model: ", "name"), shown.subList(shown.size() - 3, shown.size()), shown.toString());
		// Counted back from the end, the risk table block after the commands starts seven lines
		// before the last line.
		assertEquals("screen riskTable, model: Plant", shown.get(shown.size() - 7));
	}

	@Test
	void ownerNameIsEmptyWhereTheVersionHolderHasNoManager() throws Exception {
		Host host = Host.boot();
		// Flood's parent is a version holder rather than a structure element. Storm's parent is
		// the element Plant, so the two risks contrast in the owner they report.
		host.createObject("StructureElement", "Plant", null, Map.of());
		host.createObject("RiskItemVersionHolder", "Loose", null, Map.of("versionNumber", "1", "versionTimeStamp", "0"));
		Object flood = host.createObject("Risk", "Flood", "Loose", Map.of());
		Object storm = host.createObject("Risk", "Storm", "Plant", Map.of());
		// For Flood both the owner and the owner name come back null, while Storm reports its
		// element's name.
		assertNull(RiskItemAccessor.RISK_ITEM_INSTANCE.getValue(flood, RiskItemAccessor.PROPERTY_OWNER));
		assertNull(RiskItemAccessor.RISK_ITEM_INSTANCE.getValue(flood, RiskItemAccessor.PROPERTY_OWNER_NAME));
		assertEquals("Plant", RiskItemAccessor.RISK_ITEM_INSTANCE.getValue(storm, RiskItemAccessor.PROPERTY_OWNER_NAME));
	}
}
