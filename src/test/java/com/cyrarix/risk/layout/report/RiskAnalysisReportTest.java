/*
 * Runs launcher scripts on a fresh host for each test. It checks the risk analysis chart through
 * the series lines it prints, and the risk report export by reading the saved workbook with Apache
 * POI. series() reduces one printed series to its names and points; date() renders a day as the
 * exported cells show it.
 */
package com.cyrarix.risk.layout.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.cyrarix.host.Host;

/**
 * J27 (the risk analysis chart of a structure element's risks with the category filters) and J28
 * (the risk report export), through the launcher's gestures.
 */
class RiskAnalysisReportTest {

	/**
	 * Alice is created first because Flood names her as responsible. The risk indexes are Flood
	 * 50*40/100 = 20, Leak 2, Storm 45 and Subsidy 24; Storm has no kindofrisk and still lands in
	 * a threat series.
	 */
	private static final String RISKS = "new person Alice\nnew riskStructureElement Plant\n"
		+ "new riskItem.risk Flood in Plant probability=50 impact=40 kindofrisk=risk.class.threat"
		+ " itemclass=risk.itemclass.technical responsible=Alice description=River\n"
		+ "new riskItem.risk Leak in Plant probability=20 impact=10 kindofrisk=risk.class.threat\n"
		+ "new riskItem.risk Storm in Plant probability=90 impact=50\n"
		+ "new riskItem.risk Subsidy in Plant probability=80 impact=30 kindofrisk=risk.class.chance\n";

	private Host host;

	@BeforeEach
	void boot() throws Exception {
		host = Host.boot();
	}

	private String run(String script) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		host.run(new StringReader(script), new PrintStream(buffer, true, StandardCharsets.UTF_8));
		return buffer.toString(StandardCharsets.UTF_8);
	}

	/** The points of the given series as "NAME (x, y)", without the running number. */
	private static String series(String shown, String series) {
		// Removes each number that stands between spaces, so " 1 Leak (20.0, 10.0)" becomes " Leak
		// (20.0, 10.0)". The decimals inside the brackets are kept because they lack a space on
		// both sides. A series without points yields an empty string.
		return shown.lines().filter(line -> line.startsWith("series risk.report.riskAnalysis." + series + ":")).findFirst().orElseThrow()
			.replaceAll(" \\d+ ", " ").substring(("series risk.report.riskAnalysis." + series + ":").length()).trim();
	}

	/** The label of the given day, as the launcher's "new" gesture reads a date. */
	private static String date(int year, int month, int day) {
		// Midnight of that day in the JVM's default time zone, printed by Date.toString.
		return Date.from(LocalDate.of(year, month, day).atStartOfDay(ZoneId.systemDefault()).toInstant()).toString();
	}

	@Test
	void analysisChartPlacesTheRisksByProbabilityAndImpact() throws Exception {
		String shown = run(RISKS + "open riskAnalysisChart\nmodel Plant\nshow\nsave target/riskAnalysis.png\n");
		// Risk indexes: Leak 2 and Flood 20 sit on a bound and take the lower series.
		assertEquals("Leak (20.0, 10.0)", series(shown, "threatColor1"), shown);
		assertEquals("Flood (50.0, 40.0)", series(shown, "threatColor2"), shown);
		assertEquals("Storm (90.0, 50.0)", series(shown, "threatColor3"), shown);
		assertEquals("Subsidy (80.0, 30.0)", series(shown, "chanceColor3"), shown);
		assertEquals("", series(shown, "chanceColor1") + series(shown, "chanceColor2"), shown);
		assertEquals(800, ImageIO.read(new File("target/riskAnalysis.png")).getWidth());

		// The chart screen stays open on the same host, so this script only changes its category
		// filter and shows it again.
		shown = run("set catFilter risk.class.chance\nshow\n");
		assertEquals("", series(shown, "threatColor1") + series(shown, "threatColor2") + series(shown, "threatColor3"), shown);
		assertEquals("Subsidy (80.0, 30.0)", series(shown, "chanceColor3"), shown);
	}

	@Test
	void aGoalsChartTakesInTheRisksOfItsSubGoals() throws Exception {
		String shown = run("new riskStructureElement Plant\nnew riskItem.goal Output in Plant\nnew riskItem.goal Part in Output\n"
			+ "new riskItem.risk Own in Output probability=30 impact=10\n"
			+ "new riskItem.risk Sub in Part probability=60 impact=50 kindofrisk=risk.class.chance\n"
			+ "open riskAnalysisChart\nmodel Output\nshow\n");
		// Output's chart also takes in Sub, a risk of its sub-goal Part; Own's index 30*10/100 = 3
		// puts it in the second threat series.
		assertEquals("Own (30.0, 10.0)", series(shown, "threatColor2"), shown);
		assertEquals("Sub (60.0, 50.0)", series(shown, "chanceColor3"), shown);
	}

	@Test
	void exportWritesTheRisksWithTheirActivities() throws Exception {
		// Only Flood is both a threat and technical, so its two activities fill the export; Leak
		// has no item class, Storm no kind and Subsidy is a chance.
		String shown = run(RISKS + "new riskItem.activity Dam in Flood datePlanned=2027-03-01 state=riskItem.state.open description=Build\n"
			+ "new riskItem.activity Alarm in Flood datePlanned=2027-01-15 state=riskItem.state.inProgress description=Siren\n"
			+ "open riskFilter\nmodel Plant\nset catFilter risk.class.threat\nset typeFilter risk.itemclass.technical\n"
			+ "press updateRiskFilter\nopen riskReport\nsave target/riskReport.xlsx\n");
		assertTrue(shown.endsWith("saved target/riskReport.xlsx\n"), shown);
		List<List<String>> cells = new ArrayList<>();
		try (XSSFWorkbook book = new XSSFWorkbook(new File("target/riskReport.xlsx"))) {
			Sheet sheet = book.getSheetAt(0);
			for (int n = 0; n <= sheet.getLastRowNum(); n++) {
				List<String> line = new ArrayList<>();
				Row row = sheet.getRow(n);
				// A missing row still adds an empty list, so list indices stay equal to sheet row
				// numbers. getLastCellNum is one past the last cell, and DataFormatter gives an
				// empty string for a missing cell.
				for (int column = 0; row != null && column < row.getLastCellNum(); column++) {
					line.add(new DataFormatter().formatCellValue(row.getCell(column)));
				}
				cells.add(line);
			}
		}
		assertTrue(cells.get(3).get(4).startsWith("riskReport.export.date("), cells.get(3).get(4));
		// Only Flood is a technical threat: one row per activity, sorted by name; the responsible
		// in the first row behind the activities.
		assertEquals(List.of("1", "Plant", "risk.itemclass.technical", "Flood", "River", "50.0", "40.0", "20.0", "",
			"Alarm:\n\nSiren", date(2027, 1, 15), "riskItem.state.inProgress", "Alice"), cells.get(7));
		// The second activity's row leaves the risk columns empty and has no responsible cell.
		assertEquals(List.of("", "", "", "", "", "", "", "", "", "Dam:\n\nBuild", date(2027, 3, 1), "riskItem.state.open"), cells.get(8));
		assertEquals(List.of("", "riskReport.export.footer.1"), cells.get(12));
		assertEquals(14, cells.size());
	}
}
