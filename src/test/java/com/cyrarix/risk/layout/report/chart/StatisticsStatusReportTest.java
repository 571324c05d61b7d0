/*
 * Tests the statistics chart and the status report chart of Plant and its child Line through
 * launcher scripts. boot() builds three risks and one status report per element. It versions each
 * element with a timestamp 14 days back and only then closes Flood and Fire, so the versioned past
 * and the current state differ. Expected series lines are keyed by dates from day(), and one test
 * reads the chart component's data set and image map directly.
 */
package com.cyrarix.risk.layout.report.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jfree.data.time.TimeSeriesCollection;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.cyrarix.base.chart.dataset.ExtendedTimeSeries;
import com.cyrarix.host.Host;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.wrap.list.FastList;
import com.cyrarix.knowledge.wrap.list.FastListElement;
import com.cyrarix.risk.base.risks.Risk;
import com.cyrarix.risk.base.statusreport.RiskItemStatusreport;
import com.cyrarix.risk.base.structure.TLRiskStructureElement;
import com.cyrarix.risk.base.version.VersionDescriptor;
import com.cyrarix.risk.base.version.tl.TLRiskItemVersionHolder;

/**
 * J25 (statistics filter into the statistics chart) and J26 (status report filter into the status
 * report chart), through the launcher's gestures; versions are made on the booted host and dated
 * two weeks back.
 */
class StatisticsStatusReportTest {

	private static final long DAY = 24L * 60 * 60 * 1000;

	private Host host;

	@BeforeEach
	void boot() throws Exception {
		host = Host.boot();
		run("new riskStructureElement Plant\nnew riskStructureElement Line in Plant\n"
			+ "new riskItem.risk Flood in Plant state=riskItem.state.open kindofrisk=risk.class.threat\n"
			+ "new riskItem.risk Fire in Plant state=riskItem.state.open kindofrisk=risk.class.chance\n"
			+ "new riskItem.risk Theft in Plant state=riskItem.state.inProgress kindofrisk=risk.class.threat\n"
			+ "new riskItemStatusreport PlantReport in Plant assessment=risk.statusreport.assessment.green\n"
			+ "new riskItemStatusreport LineReport in Line assessment=risk.statusreport.assessment.red\n");
		// Each element gets one version, dated back by rewriting its holder's versionTimeStamp.
		for (String name : List.of("Plant", "Line")) {
			TLRiskStructureElement element = (TLRiskStructureElement) KnowledgeBaseFactory.findObject(name);
			VersionDescriptor version = element.createRiskItemVersion();
			((TLRiskItemVersionHolder) element.getRiskItemVersionHolder(version)).setValue("versionTimeStamp",
				System.currentTimeMillis() - 14 * DAY);
		}
		// Done after versioning, so the version keeps Flood and Fire open while they are closed
		// now.
		for (String name : List.of("Flood", "Fire")) {
			((Risk) KnowledgeBaseFactory.findObject(name)).setValue("state",
				FastList.getFastList("risk.itemstates.risk").getElementByName("riskItem.state.closed"));
		}
	}

	private String run(String script) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		host.run(new StringReader(script), new PrintStream(buffer, true, StandardCharsets.UTF_8));
		return buffer.toString(StandardCharsets.UTF_8);
	}

	private static String day(long millis) {
		// Formats the day in the JVM's default time zone.
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(millis));
	}

	@Test
	void statisticsChartCountsTheItemsPerStateAndVersion() throws Exception {
		String shown = run("open statisticsFilter\nmodel Plant\nset type statisticsFilter.Risk\n"
			+ "set status riskItem.state.open, riskItem.state.inProgress, riskItem.state.closed\n"
			+ "press updateVersionFilterChart\nopen statisticsChart\nshow\nsave target/statistics.png\n"
			+ "select riskItem.state.closed 0\npress chartGotoDetails\nshow\n");
		String past = day(System.currentTimeMillis() - 14 * DAY);
		String today = day(System.currentTimeMillis());
		// In the past version Flood and Fire are open and Theft is in progress; today Theft is
		// still in progress and the other two are closed.
		assertTrue(shown.contains("series riskItem.state.open: " + past + "=2.0 ("), shown);
		assertTrue(shown.contains("series riskItem.state.inProgress: " + past + "=1.0 (Theft) " + today + "=1.0 (Theft)"), shown);
		assertTrue(shown.contains("series riskItem.state.closed: " + today + "=2.0 ("), shown);
		// lastIndexOf takes the details block printed by the final show, after chartGotoDetails on
		// the first point of the closed series.
		String details = shown.substring(shown.lastIndexOf("goto riskItem.state.closed 0:\n"));
		assertEquals(Set.of("goto riskItem.state.closed 0:", "name | itemclass | state | responsible",
			"Fire |  | riskItem.state.closed | ", "Flood |  | riskItem.state.closed | "), Set.copyOf(details.lines().toList()));
		assertTrue(new File("target/statistics.png").length() > 0);
	}

	@Test
	void statusReportChartShowsTheAssessmentOfEachElementAndVersion() throws Exception {
		String shown = run("open statusReportFilter\nmodel Plant\nopen statusReportChart\nshow\nsave target/statusReport.png\n");
		assertTrue(shown.contains("rows: [Line, Plant]\n"), shown);
		StatusReportChartComponent chart = (StatusReportChartComponent) host.getComponent("statusReportChart");
		String map = chart.getImageMap(null, "statusReport", new java.awt.Dimension(800, 450)).toString();
		TimeSeriesCollection data = (TimeSeriesCollection) chart.createDataSet(null);
		// Row 0 is Line with its red report and row 1 is Plant with its green one, matching the
		// printed row order; each series has two points.
		for (int row = 0; row < 2; row++) {
			ExtendedTimeSeries series = (ExtendedTimeSeries) data.getSeries(row);
			assertEquals(2, series.getItemCount());
			for (int item = 0; item < 2; item++) {
				RiskItemStatusreport report = (RiskItemStatusreport) series.getObject(item);
				assertEquals(row == 0 ? "risk.statusreport.assessment.red" : "risk.statusreport.assessment.green",
					((FastListElement) ((Collection<?>) report.getValue("assessment")).iterator().next()).getName());
				// Every report point links through the image map to the report's local id.
				assertTrue(map.contains("gotoObject('statusReportContent', '" + report.tIdLocal() + "')"), map);
			}
		}
		assertTrue(new File("target/statusReport.png").length() > 0);
	}

	@Test
	void startDateLeavesOutEarlierVersions() throws Exception {
		String start = day(System.currentTimeMillis() - DAY);
		String shown = run("open statusReportFilter\nmodel Plant\nset startDate " + start
			+ "\npress updateStatusReportChart\nopen statusReportChart\nshow\nopen statusReportFilter\nmodel Line\nshow\n");
		String today = day(System.currentTimeMillis());
		// Starting yesterday leaves out the versions dated 14 days back, so only today's point of
		// each report remains: 0.0 for the red LineReport and 1.0 for the green PlantReport.
		assertTrue(shown.contains("series : " + today + "=0.0 (LineReport)\nseries : " + today + "=1.0 (PlantReport)\n"), shown);
		// Re-opening the filter with model Line shows that the start date set on Plant is kept.
		assertTrue(shown.contains("model: Line\nstartDate: " + start + "\n"), shown);
	}

	@Test
	void statusReportChartWithoutModelIsEmpty() throws Exception {
		String shown = run("open statusReportChart\nshow\nsave target/statusReportEmpty.png\n");
		// Without a model the chart has no rows, yet saving still succeeds.
		assertTrue(shown.contains("rows: []\n"), shown);
		assertTrue(shown.endsWith("saved target/statusReportEmpty.png\n"), shown);
	}
}
