/*
 * Boots a host with Company above Plant and the risks Flood (open) and Fire (closed) in Plant,
 * then drives export commands through scripted gestures and reads the saved workbooks back to
 * compare them cell by cell. Each test calls run, which feeds a script to the host and returns
 * what it printed, and then read, which turns the first sheet into rows of cell texts, with bold
 * cells marked by a leading star. The boot method calls Host.boot again before every test, so
 * every test works on the same four objects plus what it creates itself. Files under target are
 * written anew by each run.
 */
package com.cyrarix.risk.export;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.cyrarix.host.Host;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.table.export.ExcelExportHandler;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.reporting.report.model.FilterVO;

/**
 * J37: a risk table exported through the plain, the streaming and the info table export, the
 * context rows above the risks; J38: the chart export of a chart screen writes the chart's values
 * below the title and the context of the chart's model.
 */
class ContextExportTest {

	/**
	 * Set by boot before each test; run and the tests use it for scripts, component lookups and
	 * model changes.
	 */
	private Host host;

	@BeforeEach
	void boot() throws Exception {
		host = Host.boot();
		// The expected context row Company > Plant and the two risk rows Fire and Flood all follow
		// from these four objects. Output goes to System.out because no test checks it.
		host.run(new StringReader("new riskStructureElement Company\nnew riskStructureElement Plant in Company\n"
			+ "new riskItem.risk Flood in Plant state=riskItem.state.open\nnew riskItem.risk Fire in Plant state=riskItem.state.closed\n"),
			System.out);
	}

	/**
	 * Returns the host's printed answer to the script, decoded as UTF-8, so tests can compare
	 * shown.lines() with one expected answer per printing gesture.
	 */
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
			// getLastRowNum is the index of the last row, hence <=. A row missing from the sheet
			// comes back null from getRow and becomes an empty list; this is how the blank row
			// below the context shows up as List.of().
			for (int n = 0; n <= sheet.getLastRowNum(); n++) {
				List<String> cells = new ArrayList<>();
				Row row = sheet.getRow(n);
				// getLastCellNum is one past the last cell index, hence <. A row without cells
				// also ends up as an empty list.
				for (int c = 0; row != null && c < row.getLastCellNum(); c++) {
					Cell cell = row.getCell(c);
					// A gap cell gives an empty string so the columns stay aligned. DataFormatter
					// gives the text as shown in the sheet, so a whole number reads as 1 rather
					// than 1.0.
					String text = cell == null ? "" : new DataFormatter().formatCellValue(cell);
					// Boldness comes from the workbook's font table, at the font index of the
					// cell's style.
					boolean bold = cell != null && book.getFontAt(cell.getCellStyle().getFontIndex()).getBold();
					cells.add(bold ? "*" + text : text);
				}
				rows.add(cells);
			}
		}
		// Rows up to the header keep their place. The rows after the header are sorted by their
		// first cell, so Fire comes before Flood whatever order the holder's set gave. Every
		// sorted row needs at least one cell for get(0).
		rows.subList(RiskExportSupport.TABLE_START_ROW + 1, rows.size()).sort((a, b) -> a.get(0).compareTo(b.get(0)));
		return rows;
	}

	@Test
	void riskTableExportsHaveTheContextRowsAboveTheRisks() throws Exception {
		// The first two exports run on riskExportTable while riskTable has Plant as its model. The
		// third goes through the filter screen with only the open state let through, so the info
		// export holds Flood alone.
		String shown = run("open riskTable\nmodel Plant\nopen riskExportTable\n"
			+ "press exportExcelContext\nsave target/J37-plain.xlsx\npress exportExcelStreaming\nsave target/J37-streaming.xlsx\n"
			+ "open riskFilter\nmodel Plant\nset stateFilter riskItem.state.open\npress updateRiskFilter\nopen riskInfoExportTable\nsave target/J37-info.xlsx\n");
		// Each press prints ok and each save prints the saved path. The printed text doubles as
		// the failure message.
		assertEquals(List.of("ok", "saved target/J37-plain.xlsx", "ok", "saved target/J37-streaming.xlsx", "ok",
			"saved target/J37-info.xlsx"), shown.lines().toList(), shown);

		// The streaming and the info table export format the header (bold), the plain one does not.
		List<List<String>> risks = List.of(List.of("Fire", "riskItem.state.closed", ""), List.of("Flood", "riskItem.state.open", ""));
		// Context rows: the bold export title, the model's type beside its path from the top
		// element, then an empty row. The plain and streaming exports share them.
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
		// The info table's model is the filter's structure element, its rows the risks the filter lets pass.
		List<List<String>> info = new ArrayList<>(List.of(List.of("*riskInfoExportTable.exportTitle"), context.get(1), List.of()));
		info.add(table.get(0));
		// risks.get(1) is Flood, the only open risk.
		info.add(risks.get(1));
		assertEquals(info, read("target/J37-info.xlsx"));
	}

	@Test
	void twoExportsThroughTheOneHandlerAtOnceKeepTheirOwnContext() throws Exception {
		// riskTable gets Plant and riskFilter gets Company, so the two export tables' contexts
		// differ: Company > Plant against Company alone.
		run("open riskTable\nmodel Plant\nopen riskFilter\nmodel Company\n");
		LayoutComponent plain = host.getComponent("riskExportTable"), info = host.getComponent("riskInfoExportTable");
		// The handler under test reuses the configuration of the plain table's export command.
		ExcelExportHandler.Config config = (ExcelExportHandler.Config) ((ExcelExportHandler) plain.getCommandById("exportExcelContext")).getConfig();
		// loadTemplate is a step inside an export. Hooking it runs a whole second export of the
		// info table on the thread named second before the first export goes on. If the handler
		// kept an export's context in a field shared by both runs, the second export would
		// overwrite it before the first one writes its rows.
		ContextExcelExportHandler handler = new ContextExcelExportHandler(null, config) {
			@Override
			protected InputStream loadTemplate(String template) throws IOException {
				// A second user exports the info table while the first export is under way.
				if (!Thread.currentThread().getName().equals("second")) {
					Thread second = new Thread(() -> handleCommand(new DisplayContext(), info, info.getModel(), new HashMap<>()), "second");
					second.start();
					try {
						// join fixes the interleaving: the second export finishes completely
						// before the first one loads its template.
						second.join();
					} catch (InterruptedException ex) {
						// Wrapped because loadTemplate may only throw IOException as a checked
						// exception.
						throw new IOException(ex);
					}
				}
				return super.loadTemplate(template);
			}
		};
		// Runs the first export on the test thread. When it returns, both exports are done, and
		// the scripts below save the result held by each screen.
		handler.handleCommand(new DisplayContext(), plain, plain.getModel(), new HashMap<>());
		String shown = run("open riskExportTable\nsave target/J37-first.xlsx\nopen riskInfoExportTable\nsave target/J37-second.xlsx\n");
		assertEquals(List.of("saved target/J37-first.xlsx", "saved target/J37-second.xlsx"), shown.lines().toList(), shown);

		// Only the title and context rows are compared. Each must match the model of its own
		// table.
		assertEquals(List.of(List.of("*riskExportTable.exportTitle"), List.of("riskStructureElement", "Company > Plant")),
			read("target/J37-first.xlsx").subList(0, 2));
		assertEquals(List.of(List.of("*riskInfoExportTable.exportTitle"), List.of("riskStructureElement", "Company")),
			read("target/J37-second.xlsx").subList(0, 2));
	}

	@Test
	void gridExportHasTheContextRowsAboveTheItemsWithActivitiesIndented() throws Exception {
		// Dam is an activity directly in Plant, so the grid lists it after the risks.
		String shown = run("new riskItem.activity Dam in Plant\nopen riskGrid\nmodel Plant\npress exportExcelStreaming\nsave target/J37-grid.xlsx\n");
		assertEquals(List.of("ok", "saved target/J37-grid.xlsx"), shown.lines().toList(), shown);

		// Activities are indented by five non-breaking spaces. This also makes Dam sort after Fire
		// and Flood in read, since U+00A0 is above every ASCII letter. The grid has four columns,
		// so Dam's other three cells are empty.
		assertEquals(List.of(List.of("*riskGrid.exportTitle"), List.of("riskStructureElement", "Company > Plant"), List.of(),
			List.of("*name", "*state", "*responsible", "*scheduledForCalculation"), List.of("Fire", "riskItem.state.closed", "", ""),
			List.of("Flood", "riskItem.state.open", "", ""), List.of("\u00a0\u00a0\u00a0\u00a0\u00a0Dam", "", "", "")),
			read("target/J37-grid.xlsx"));
	}

	@Test
	void chartExportWritesTheChartsValuesBelowItsContext() throws Exception {
		// Press is a new element under Plant, so the context path reads Company > Plant > Press.
		// Leak in Press is rated with probability 50 and impact 40.
		String shown = run("new riskStructureElement Press in Plant\nnew riskItem.risk Leak in Press probability=50 impact=40\n"
			+ "open riskAnalysisPartitionChart\nmodel Press\npress exportChart\nsave target/J38-chart.xlsx\n");
		assertEquals(List.of("ok", "saved target/J38-chart.xlsx"), shown.lines().toList(), shown);
		// The chart sheet starts with key and value rows: the chart's title key, then the context
		// type and the context name under the RiskExportSupport keys. A blank row and the chart's
		// values follow.
		List<List<String>> values = List.of(List.of("chartTitle", "riskAnalysisPartitionChart.title"),
			List.of(RiskExportSupport.CONTEXT_TYPE, "riskStructureElement"), List.of(RiskExportSupport.CONTEXT_NAME, "Company > Plant > Press"),
			List.of(), List.of("", "Press"), List.of("THREAD2", "1"));
		assertEquals(values, read("target/J38-chart.xlsx"));

		// A chart whose model is a filter's value object: the context is the element it holds.
		host.getComponent("riskAnalysisPartitionChart").setModel(new FilterVO(KnowledgeBaseFactory.findObject("Press")));
		shown = run("press exportChart\nsave target/J38-filter.xlsx\n");
		assertEquals(List.of("ok", "saved target/J38-filter.xlsx"), shown.lines().toList(), shown);
		assertEquals(values, read("target/J38-filter.xlsx"));
	}
}
