/*
 * Exercises the risk filter, trend filter, trend chart and version filter screens. Risks, goals
 * and versions are made directly on Plant through the factories. Scripts run on the booted host
 * then set form fields, press an update button and show the screen the filter feeds. Some tests
 * read only the printed text; others fetch the components from the host and inspect their
 * selection, filters or colours. boot() gives each test a new host and a Plant with no parent and
 * no values.
 */
package com.cyrarix.risk.layout.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jfree.chart.plot.DefaultDrawingSupplier;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.cyrarix.host.Host;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.wrap.MapValueProvider;
import com.cyrarix.knowledge.wrap.list.FastList;
import com.cyrarix.layout.form.model.SelectField;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.risk.base.RiskItemFactory;
import com.cyrarix.risk.base.filter.VersionRangeFilter;
import com.cyrarix.risk.base.goals.Goal;
import com.cyrarix.risk.base.risks.Risk;
import com.cyrarix.risk.base.structure.TLRiskStructureElement;
import com.cyrarix.risk.base.version.RiskItemVersionManager;
import com.cyrarix.risk.base.version.VersionDescriptor;
import com.cyrarix.risk.base.version.tl.TLRiskItemVersionHolder;
import com.cyrarix.risk.layout.report.chart.RiskTrendAnalysisChartComponent;
import com.cyrarix.risk.layout.report.filter.RiskTrendFilterComponent;
import com.cyrarix.risk.layout.report.filter.VersionFilterComponent;

/**
 * J22 (risk filter into the reporting table), J23 (trend filter into the trend chart) and J24
 * (version filters of a goal and a structure element), through the launcher's gestures; versions
 * are made on the booted host.
 */
class ReportFilterTest {

	private Host host;

	private TLRiskStructureElement plant;

	@BeforeEach
	void boot() throws Exception {
		host = Host.boot();
		plant = (TLRiskStructureElement) KnowledgeBaseFactory.newObject("riskStructureElement", "Plant", null, Map.of());
	}

	/**
	 * Creates a risk under Plant with its kind looked up by name in the risk.kindofrisk list and
	 * with the given probability and impact; the state is set afterwards on the created risk, from
	 * the risk.itemstates.risk list.
	 */
	private Risk risk(String name, String kind, String state, double probability, double impact) {
		MapValueProvider values = new MapValueProvider();
		values.setValue("name", name);
		values.setValue("kindofrisk", FastList.getFastList("risk.kindofrisk").getElementByName(kind));
		values.setValue("probability", probability);
		values.setValue("impact", impact);
		Risk risk = (Risk) RiskItemFactory.getInstance().createObject(plant, "Risk", values);
		risk.setValue("state", FastList.getFastList("risk.itemstates.risk").getElementByName(state));
		return risk;
	}

	/**
	 * Returns the raw printed text, without checking it for error lines.
	 */
	private String run(String script) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		host.run(new StringReader(script), new PrintStream(buffer, true, StandardCharsets.UTF_8));
		return buffer.toString(StandardCharsets.UTF_8);
	}

	@Test
	void riskFilterFeedsTheReportingTable() throws Exception {
		risk("Flood", "risk.class.threat", "riskItem.state.open", 50, 4);
		risk("Fire", "risk.class.chance", "riskItem.state.open", 20, 8);
		risk("Theft", "risk.class.threat", "riskItem.state.closed", 10, 2);
		// Only Flood is both a threat and open: Fire is a chance and Theft is closed. The output
		// is compared whole, so the table must list Flood alone.
		String shown = run("open riskFilter\nmodel Plant\nset catFilter risk.class.threat\nset stateFilter riskItem.state.open\n"
			+ "press updateRiskFilter\nopen riskReportTable\nshow\n");
		assertEquals(List.of("ok", "screen riskReportTable, model: Flood", "name", "Flood"), shown.lines().toList(), shown);
	}

	@Test
	void riskFilterKeepsItsFormWhenTheModelChanges() throws Exception {
		risk("Flood", "risk.class.threat", "riskItem.state.open", 50, 4);
		// The chance filter is set on Plant, whose only risk is a threat; the model then changes
		// to Dock, which holds the threat Storm and the chance Grant.
		String shown = run("new riskStructureElement Dock\nnew riskItem.risk Storm in Dock kindofrisk=risk.class.threat\n"
			+ "new riskItem.risk Grant in Dock kindofrisk=risk.class.chance\nopen riskFilter\nmodel Plant\n"
			+ "set catFilter risk.class.chance\npress updateRiskFilter\nmodel Dock\nshow\nopen riskReportTable\nshow\n");
		assertTrue(shown.contains("screen riskFilter, model: Dock\ncatFilter: risk.class.chance\n"), shown);
		// The form keeps catFilter, and the table lists Grant alone, so the kept filter is applied
		// to Dock's risks.
		assertTrue(shown.endsWith("screen riskReportTable, model: Grant\nname\nGrant\n"), shown);
	}

	@Test
	void trendChartDrawsALinePerRiskOverTheVersions() throws Exception {
		Risk flood = risk("Flood", "risk.class.threat", "riskItem.state.open", 50, 4);
		Risk fire = risk("Fire", "risk.class.chance", "riskItem.state.open", 20, 8);
		Risk theft = risk("Theft", "risk.class.threat", "riskItem.state.open", 10, 2);
		// V1 keeps the first values, V2 the changed probabilities of Flood and Fire, and the
		// current version the later changes.
		plant.createRiskItemVersion();
		flood.setValue("probability", 80.0);
		fire.setValue("probability", 10.0);
		plant.createRiskItemVersion();
		flood.setValue("probability", 100.0);
		theft.setValue("impact", 10.0);
		String shown = run("open riskTrendFilter\nmodel Plant\npress updateRiskTrendFilter\nopen riskTrendChart\nshow\n"
			+ "save target/riskTrend.png\n");
		assertTrue(shown.contains("columns: [V1, V2, riskTrendChart.currentVersion]"), shown);
		// Each value is probability times impact over 100: Flood 50*4/100 = 2.0, then 80*4/100 =
		// 3.2 and 100*4/100 = 4.0.
		assertTrue(shown.contains("(Flood): V1=2.0 V2=3.2 riskTrendChart.currentVersion=4.0"), shown);
		assertTrue(shown.contains("(Fire): V1=1.6 V2=0.8 riskTrendChart.currentVersion=0.8"), shown);
		// Theft's probability stays 10, so only the impact change in the current version lifts
		// 10*2/100 = 0.2 to 10*10/100 = 1.0.
		assertTrue(shown.contains("(Theft): V1=0.2 V2=0.2 riskTrendChart.currentVersion=1.0"), shown);
		assertTrue(new File("target/riskTrend.png").length() > 0);
	}

	@Test
	void trendChartOfASetFiresTheColorsItDraws() throws Exception {
		Risk flood = risk("Flood", "risk.class.threat", "riskItem.state.open", 50, 4);
		Risk fire = risk("Fire", "risk.class.chance", "riskItem.state.open", 20, 8);
		RiskTrendAnalysisChartComponent chart = (RiskTrendAnalysisChartComponent) host.getComponent("riskTrendChart");
		// An empty anonymous subclass serves only as the target whose model the chart sets.
		LayoutComponent events = new LayoutComponent(null, null) {
		};
		chart.addModelEventTarget(events);
		chart.setUseIndividualColors(false);
		chart.setModel(Set.of(flood, fire));
		Map<?, ?> colors = ((RiskTrendAnalysisChartComponent.RiskTrendModel) events.getModel()).getColors();
		// With individual colours off, the two risks take the first two paints of JFreeChart's
		// default sequence; comparing as a set ignores which risk got which.
		assertEquals(Set.of(DefaultDrawingSupplier.DEFAULT_PAINT_SEQUENCE[0], DefaultDrawingSupplier.DEFAULT_PAINT_SEQUENCE[1]),
			new HashSet<>(colors.values()));
	}

	@Test
	void startVersionAfterEndVersionChangesNothing() throws Exception {
		risk("Flood", "risk.class.threat", "riskItem.state.open", 50, 4);
		VersionDescriptor first = plant.createRiskItemVersion();
		VersionDescriptor second = plant.createRiskItemVersion();
		// One day is 86,400,000 ms; the first version is dated three days back and the second one
		// day back, so the second is the later one.
		long day = 24L * 60 * 60 * 1000;
		((TLRiskItemVersionHolder) plant.getRiskItemVersionHolder(first)).setValue("versionTimeStamp", System.currentTimeMillis() - 3 * day);
		((TLRiskItemVersionHolder) plant.getRiskItemVersionHolder(second)).setValue("versionTimeStamp", System.currentTimeMillis() - day);
		run("open riskTrendFilter\nmodel Plant\n");
		RiskTrendFilterComponent filter = (RiskTrendFilterComponent) host.getComponent("riskTrendFilter");
		Object before = filter.getSelected();
		SelectField start = (SelectField) filter.getFormContext().getField(RiskTrendFilterComponent.VERSION_START);
		// The options carry the dates set above; the descriptors returned on creation do not.
		start.setAsSingleSelection(start.getOptions().get(start.getOptions().indexOf(second)));
		((SelectField) filter.getFormContext().getField(RiskTrendFilterComponent.VERSION_END))
			.setAsSingleSelection(start.getOptions().get(start.getOptions().indexOf(first)));
		// With start after end, the press prints only ok and the filter keeps the same selection
		// object, a list of three entries.
		assertEquals("ok", run("press updateRiskTrendFilter\n").trim());
		assertSame(before, filter.getSelected());
		assertEquals(3, ((List<?>) before).size());
	}

	@Test
	void versionFiltersOfAGoalAndAStructureElement() throws Exception {
		MapValueProvider values = new MapValueProvider();
		values.setValue("name", "Output");
		Goal goal = (Goal) RiskItemFactory.getInstance().createObject(plant, "Goal", values);
		VersionDescriptor first = plant.createRiskItemVersion();
		plant.createRiskItemVersion();
		// Only the goal filter's start is moved to V2; the structure filter is shown as opened.
		String shown = run("open goalVersionFilter\nmodel Output\nset startVersion V2\npress updateVersionFilterChart\nshow\n"
			+ "open structureVersionFilter\nmodel Plant\nshow\n");
		assertTrue(shown.contains("startVersion: V2\nendVersion: currentVersion\n"), shown);
		VersionFilterComponent goalFilter = (VersionFilterComponent) host.getComponent("goalVersionFilter");
		assertSame(goal, goalFilter.getModel());
		// After the press, the selection is the shared UpdateFilterModel instance, and the filter
		// holds a single VersionRangeFilter that accepts the current version but not V1.
		assertSame(VersionFilterComponent.UpdateFilterModel.INSTANCE, goalFilter.getSelected());
		VersionRangeFilter range = (VersionRangeFilter) goalFilter.getFilters().iterator().next();
		assertEquals(1, goalFilter.getFilters().size());
		assertTrue(range.accept(RiskItemVersionManager.CURRENT_VERSION) && !range.accept(first));
		// The structure filter on Plant shows its own start V1, not the goal filter's V2.
		assertTrue(shown.endsWith("startVersion: V1\nendVersion: currentVersion\nbuttons: updateVersionFilterChart\n"), shown);
		// A null model is accepted and clears the one set before.
		goalFilter.setModel(null);
		assertEquals(null, goalFilter.getModel());
	}
}
