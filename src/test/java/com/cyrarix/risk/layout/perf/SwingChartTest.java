/*
 * Checks the swing chart of a structure element's assigned goals by driving a Host, booted before
 * each test, with text gestures and reading the lines it prints. boot() builds Plant with a
 * maximum-type Revenue KPI and a minimum-type Cost KPI, each with one assigned goal. Each test
 * then adds ratings or goals before it opens the chart. run() joins the gestures into one script
 * and fails on any printed line that starts with "error". segment() picks single bar lines out of
 * one column's block of output.
 */
package com.cyrarix.risk.layout.perf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrarix.host.Host;
import com.cyrarix.knowledge.wrap.MapValueProvider;
import com.cyrarix.knowledge.wrap.ValueProvider;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.RiskItemFactory;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.base.kpi.KPNumeric;
import com.cyrarix.risk.base.risks.RiskItemRatingUtil;
import com.cyrarix.risk.base.structure.TLRiskStructureElement;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J34: the swing chart of a structure element's assigned goals shows per goal the past value, the
 * changes, the current value, the forecast, the delta and the goal; change segments link to the
 * ratings behind them.
 */
class SwingChartTest {

	private static final String VALUES = " previousActualValueConfig=class:AssignedGoalValueImpl currentActualValueConfig=class:AssignedGoalValueImpl"
		+ " currentForecastValueConfig=class:AssignedGoalValueImpl currentTargetValueConfig=class:AssignedGoalValueImpl";

	private Host host;

	private TLRiskStructureElement plant;

	@BeforeEach
	void boot() throws Exception {
		host = Host.boot();
		// Revenue goes from 100 to 120, with forecast 130 and goal 150; Cost goes from 80 to 90,
		// with forecast 85 and goal 70. The returned lines are dropped, but run() still fails the
		// setup on any error line.
		run("new riskStructureElement Plant",
			"new unit EUR",
			"new KPI.Category KPIs",
			"new KPI.Numeric Revenue in KPIs unit=EUR kpiType=kpi.type.maximum" + VALUES,
			"new KPI.Numeric Cost in KPIs unit=EUR kpiType=kpi.type.minimum" + VALUES,
			"new assignedGoal RevenueGoal in Plant kpi=Revenue previousActualValue=100 currentActualValue=120 currentForecastValue=130 currentTargetValue=150",
			"new assignedGoal CostGoal in Plant kpi=Cost previousActualValue=80 currentActualValue=90 currentForecastValue=85 currentTargetValue=70");
		plant = (TLRiskStructureElement) host.findObject("Plant");
	}

	@Test
	void theSwingChartOfTwoGoalsFollowsTheirValuesAndRatings(@TempDir File dir) throws Exception {
		KPNumeric revenue = (KPNumeric) host.findObject("Revenue");
		RiskItemRatingUtil ratings = RiskItemRatingUtil.getInstance();
		// The two issue ratings, -15 and +35, add up to the 20 between Revenue's past value 100
		// and its current value 120.
		ratings.setValue(revenue, item(plant, "Issue", "Strike"), plant, -15.0, "strike losses");
		ratings.setValue(revenue, item(plant, "Issue", "Order"), plant, 35.0, "big order");
		RiskItem flood = item(plant, "Risk", "Flood");
		ratings.setValue(revenue, flood, plant, -8.0, "flood");
		// The Dam activity is created under the Flood risk rather than under Plant, hence the cast
		// of the risk to a holder.
		ratings.setValue(revenue, item((RiskItemHolder) flood, "Activity", "Dam"), plant, 5.0, "dam");

		File png = new File(dir, "swing.png");
		List<String> lines = run("open swingChart", "model Plant", "show", "save " + png);

		assertTrue(lines.contains("chart SwingStackedBarRenderer, range Range[66.5,165.0]"), lines.toString());
		// Entries 2 to 4 must open column 0: its header, a transparent base of 0 and the grey bar
		// of the past value 100.
		assertEquals(List.of("column 0 SwingChartColumn.PAST", "  transparent 0.0",
			"  grey 100.0 tip risk.reporting.goal.perf.swing.chart.tooltip(Revenue, 100.0 EUR)"), lines.subList(2, 5));
		// Columns 0 to 8 belong to Revenue, so Cost's swing starts at column 9; nine columns per
		// goal also gives the 27 counted below for three goals.
		assertTrue(lines.contains("column 9 SwingChartColumn.PAST"), "the second goal's swing follows the first's");
		String pastNeg = segment(lines, 1, "  red 15.0");
		// Each rating gets its own segment: the strike's tooltip carries its own comment and not
		// that of the big order.
		assertTrue(pastNeg.contains("Revenue, -15.0 EUR") && pastNeg.contains("(strike losses)") && !pastNeg.contains("big order"), pastNeg);
		assertTrue(segment(lines, 2, "  green 35.0").contains("(big order)"));
		// The Flood risk's segment is potRed, while the Dam activity beneath it is plain green.
		assertTrue(segment(lines, 4, "  potRed 8.0").contains("(flood)"));
		assertTrue(segment(lines, 5, "  green 5.0").contains("(dam)"));
		// 20 is also the distance from Revenue's forecast 130 to its goal 150.
		assertTrue(segment(lines, 7, "  potGreen 20.0").contains("Revenue, -20.0 EUR"));
		// Column 17, the last of Cost's nine, is the grey bar of its goal 70.
		assertTrue(segment(lines, 17, "  grey 70.0").contains("Cost, 70.0 EUR"));
		assertEquals("saved " + png, lines.get(lines.size() - 1));
		assertEquals(900, ImageIO.read(png).getWidth());
	}

	@Test
	void aGoalWithoutValuesLeavesTheChartOfTheOthers() throws Exception {
		List<String> lines = run("new assignedGoal Empty in Plant kpi=Cost", "open swingChart", "model Plant", "show");

		// The goal without values pulls the range down to start at 0.0, yet all three goals still
		// count nine columns each.
		assertEquals("chart SwingStackedBarRenderer, range Range[0.0,165.0]", lines.get(1));
		assertEquals(27, lines.stream().filter(line -> line.startsWith("column ")).count());
	}

	@Test
	void aGoalOfNegativeValuesLeavesTheChartOfTheOthers() throws Exception {
		List<String> lines = run("new assignedGoal Loss in Plant kpi=Cost previousActualValue=-40 currentActualValue=-40"
			+ " currentForecastValue=-40 currentTargetValue=-40", "open swingChart", "model Plant", "show");

		// A goal whose four values are all -40 still gets its nine columns beside the others.
		assertEquals(27, lines.stream().filter(line -> line.startsWith("column ")).count());
	}

	private static RiskItem item(RiskItemHolder holder, String type, String name) {
		ValueProvider values = new MapValueProvider();
		values.setValue("name", name);
		return (RiskItem) RiskItemFactory.getInstance().createObject(holder, type, values);
	}

	private static String segment(List<String> lines, int column, String start) {
		// Finds the index of the first line starting with "column N "; the trailing space keeps
		// column 1 from matching column 10 and up. A column that is absent makes orElseThrow fail
		// with NoSuchElementException.
		int at = lines.indexOf("column " + column + " " + lines.stream().filter(l -> l.startsWith("column " + column + " ")).findFirst().orElseThrow().substring(("column " + column + " ").length()));
		// Scans only this column's block: the next "column " line ends the search and leads to the
		// AssertionError below.
		for (String line : lines.subList(at + 1, lines.size())) {
			if (line.startsWith("column ")) {
				break;
			}
			if (line.startsWith(start)) {
				return line;
			}
		}
		throw new AssertionError("no " + start + " in column " + column + ": " + lines);
	}

	private List<String> run(String... gestures) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		host.run(new StringReader(String.join("\n", gestures)), new PrintStream(out, true, "UTF-8"));
		List<String> lines = List.of(out.toString("UTF-8").split("\n"));
		assertTrue(lines.stream().noneMatch(l -> l.startsWith("error")), lines.toString());
		// Splitting an empty output gives one empty string, which is turned into an empty list
		// here.
		return lines.get(0).isEmpty() ? List.of() : lines;
	}
}
