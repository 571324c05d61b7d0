package com.cyrarix.risk.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.cyrarix.basic.config.ConfigProxy;
import com.cyrarix.basic.config.SimpleInstantiationContext;
import com.cyrarix.host.Host;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.reporting.flex.chart.component.AbstractChartComponent;
import com.cyrarix.reporting.flex.chart.component.ChartModel;
import com.cyrarix.reporting.report.model.FilterVO;

/**
 * J37: a risk table exported through the plain, the streaming and the info table export, the
 * context rows above the risks; J38: a chart export's additional values carry the chart's context.
 */
class ContextExportTest {

	private Host host;

	@BeforeEach
	void boot() throws Exception {
		host = Host.boot();
		host.run(new StringReader("new riskStructureElement Company\nnew riskStructureElement Plant in Company\n"
			+ "new riskItem.risk Flood in Plant state=riskItem.state.open\nnew riskItem.risk Fire in Plant state=riskItem.state.closed\n"),
			System.out);
	}

	private String run(String script) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		host.run(new StringReader(script), new PrintStream(buffer, true, StandardCharsets.UTF_8));
		return buffer.toString(StandardCharsets.UTF_8);
	}

	/**
	 * The rows of the first sheet, each a list of cell texts; "*" marks a bold cell. The risks (the
	 * rows below the header) come in the order of their holder's set, so they are sorted by name.
	 */
	private static List<List<String>> read(String file) throws Exception {
		List<List<String>> rows = new ArrayList<>();
		try (Workbook book = WorkbookFactory.create(new File(file))) {
			Sheet sheet = book.getSheetAt(0);
			for (int n = 0; n <= sheet.getLastRowNum(); n++) {
				List<String> cells = new ArrayList<>();
				Row row = sheet.getRow(n);
				for (int c = 0; row != null && c < row.getLastCellNum(); c++) {
					Cell cell = row.getCell(c);
					String text = cell == null ? "" : cell.getStringCellValue();
					boolean bold = cell != null && book.getFontAt(cell.getCellStyle().getFontIndex()).getBold();
					cells.add(bold ? "*" + text : text);
				}
				rows.add(cells);
			}
		}
		rows.subList(RiskExportSupport.TABLE_START_ROW + 1, rows.size()).sort((a, b) -> a.get(0).compareTo(b.get(0)));
		return rows;
	}

	@Test
	void riskTableExportsHaveTheContextRowsAboveTheRisks() throws Exception {
		String shown = run("open riskTable\nmodel Plant\nopen riskExportTable\n"
			+ "press exportExcelContext\nsave target/J37-plain.xlsx\npress exportExcelStreaming\nsave target/J37-streaming.xlsx\n"
			+ "open riskFilter\nmodel Plant\npress updateRiskFilter\nopen riskInfoExportTable\nsave target/J37-info.xlsx\n");
		assertEquals(List.of("ok", "saved target/J37-plain.xlsx", "ok", "saved target/J37-streaming.xlsx", "ok",
			"saved target/J37-info.xlsx"), shown.lines().toList(), shown);

		// The streaming and the info table export format the header (bold), the plain one does not.
		List<List<String>> risks = List.of(List.of("Fire", "riskItem.state.closed", ""), List.of("Flood", "riskItem.state.open", ""));
		List<List<String>> context = List.of(List.of("*riskExportTable.exportTitle"), List.of("riskStructureElement", "Company > Plant"), List.of());
		List<List<String>> plain = new ArrayList<>(context);
		plain.add(List.of("name", "state", "priority"));
		plain.addAll(risks);
		assertEquals(plain, read("target/J37-plain.xlsx"));
		List<List<String>> table = new ArrayList<>(List.of(List.of("*name", "*state", "*priority")));
		table.addAll(risks);
		List<List<String>> streaming = new ArrayList<>(context);
		streaming.addAll(table);
		assertEquals(streaming, read("target/J37-streaming.xlsx"));
		// The report table's model is the filtered risks, in the order of the filter's result.
		List<List<String>> info = read("target/J37-info.xlsx");
		assertEquals(List.of(List.of("*riskInfoExportTable.exportTitle"), List.of("", info.get(1).get(1)), List.of()), info.subList(0, 3));
		assertEquals(Set.of("Fire", "Flood"), Set.of(info.get(1).get(1).split(", ")));
		assertEquals(table, info.subList(3, info.size()));
	}

	@Test
	void gridExportHasTheContextRowsAboveTheItemsWithActivitiesIndented() throws Exception {
		String shown = run("new riskItem.activity Dam in Plant\nopen riskGrid\nmodel Plant\npress exportExcelStreaming\nsave target/J37-grid.xlsx\n");
		assertEquals(List.of("ok", "saved target/J37-grid.xlsx"), shown.lines().toList(), shown);

		assertEquals(List.of(List.of("*riskGrid.exportTitle"), List.of("riskStructureElement", "Company > Plant"), List.of(),
			List.of("*name", "*state", "*responsible", "*scheduledForCalculation"), List.of("Fire", "riskItem.state.closed", "", ""),
			List.of("Flood", "riskItem.state.open", "", ""), List.of("\u00a0\u00a0\u00a0\u00a0\u00a0Dam", "", "", "")),
			read("target/J37-grid.xlsx"));
	}

	@Test
	void chartExportValuesCarryTheChartsContext() throws Exception {
		AbstractChartComponent chart = new AbstractChartComponent(new SimpleInstantiationContext(),
			ConfigProxy.create(AbstractChartComponent.Config.class, Map.of("name", "riskChart"))) {
			// A chart screen of the flexible charting.
		};
		chart.setModel(new ChartModel(new FilterVO(KnowledgeBaseFactory.findObject("Plant"))));
		Map<String, Object> values = new HashMap<>();
		ContextInfoAdditionalChartValueProvider.INSTANCE.exportAdditionalValues(values, chart, null);
		assertEquals(Map.of("chartTitle", "riskChart.title", RiskExportSupport.CONTEXT_TYPE, "riskStructureElement",
			RiskExportSupport.CONTEXT_NAME, "Company > Plant"), values);
	}
}
