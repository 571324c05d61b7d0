/*
 * Runs command scripts against a freshly booted host and checks the printed tree tables, where
 * each level is indented two more spaces. The exported files are read back with Apache POI to
 * compare their cells row by row. The last test builds a tree table component straight from a
 * configuration map and checks that creating its form context refuses the root type.
 */
package com.cyrarix.risk.layout.form.treetable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.cyrarix.basic.config.ConfigProxy;
import com.cyrarix.basic.config.SimpleInstantiationContext;
import com.cyrarix.host.Host;
import com.cyrarix.risk.layout.form.treetable.component.DefaultGenericTreeTableComponent;

/**
 * J35: the tree table of a structure element, J36: its Excel export; the filter variants follow
 * the configuration of a tree table and export to Word, an unknown root type is refused.
 */
class GenericTreeTableTest {

	/**
	 * Plant holds Pumps and Boilers, each with one risk. Only Flood has a responsible person and a
	 * state, so the other rows show empty cells in those columns.
	 */
	private static final String PLANT = "new StructureElement Plant\n"
		+ "new StructureElement Pumps in Plant\n"
		+ "new StructureElement Boilers in Plant\n"
		+ "new Person Ann\n"
		+ "new Risk Flood in Pumps responsible=Ann state=riskItem.state.open probability=0.3 impact=5\n"
		+ "new Risk Fire in Boilers probability=0.2\n";

	private static final String ELEMENT_VIEW =
		"com.cyrarix.risk.base.structure.TLRiskStructureElement:com.cyrarix.knowledge.wrap.AssociationTreeView";

	/**
	 * Each call boots a new host, so every script must create its own objects.
	 */
	private static String run(String script) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		Host.boot().run(new StringReader(script), new PrintStream(buffer, true, StandardCharsets.UTF_8));
		return buffer.toString(StandardCharsets.UTF_8);
	}

	@Test
	void showsTheTreeOfAnElementWithAColumnPerAttribute() throws Exception {
		String shown = run(PLANT + "open elementTree\nmodel Plant\nshow\nopen elementThemeTree\nshow\n");
		// The header row starts with an empty tree column. Integer input such as impact=5 is
		// printed as 5.0 on screen.
		assertTrue(shown.contains("   | responsible | state | probability | impact\n"
			+ "  Plant |  |  |  | \n"
			+ "    Pumps |  |  |  | \n"
			+ "      Flood | Ann | riskItem.state.open | 0.3 | 5.0\n"
			+ "    Boilers |  |  |  | \n"
			+ "      Fire |  |  | 0.2 | \n"), shown);
		// The theme variant follows the same element and hides the root.
		assertTrue(shown.contains("screen elementThemeTree, model: Plant\ntreeTable:\n"
			+ "   | elementThemeTree.state | elementThemeTree.probability\n"
			+ "  Pumps |  | \n    Flood | riskItem.state.open | 0.3\n  Boilers |  | \n    Fire |  | 0.2\n"), shown);
	}

	@Test
	void exportsTheTreeAsXlsx(@TempDir Path dir) throws Exception {
		File file = dir.resolve("tree.xlsx").toFile();
		String shown = run(PLANT + "open elementTree\nmodel Plant\npress exportExcel\nsave " + file + "\n");
		// "ok" answers the export command and "saved" the save command.
		assertTrue(shown.contains("ok\nsaved "), shown);
		List<String> rows = new ArrayList<>();
		try (XSSFWorkbook book = new XSSFWorkbook(file)) {
			for (Row row : book.getSheetAt(0)) {
				List<String> cells = new ArrayList<>();
				// Five columns are read for every row; DataFormatter turns a missing cell into an
				// empty string, so empty columns compare as "".
				for (int column = 0; column < 5; column++) {
					cells.add(new DataFormatter().formatCellValue(row.getCell(column)));
				}
				rows.add(String.join("|", cells));
			}
			// Row 3 is Flood (header, Plant, Pumps, Flood), and cell 3 is its probability, which
			// is stored as a number rather than text.
			assertEquals(0.3, book.getSheetAt(0).getRow(3).getCell(3).getNumericCellValue());
		}
		// In the workbook the impact 5 is formatted as "5", not the "5.0" the screen shows, and
		// indentation is written into the name cell.
		assertEquals(List.of("|responsible|state|probability|impact", "Plant||||", "  Pumps||||",
			"    Flood|Ann|riskItem.state.open|0.3|5", "  Boilers||||", "    Fire|||0.2|"), rows);
	}

	@Test
	void filterVariantsFollowTheColumnsOfTheConfigurationAndExportToWord(@TempDir Path dir) throws Exception {
		File file = dir.resolve("tree.docx").toFile();
		// The first show uses the filter tree's configured columns. Setting columnNames to state
		// and impact then narrows the theme variant, which is what gets exported to Word.
		String shown = run("new StructureElement Works\nnew StructureElement Kiln in Works\n"
			+ "new Risk Crack in Kiln state=riskItem.state.open probability=0.4 impact=3\n"
			+ "open elementFilterTree\nshow\nset columnNames state,impact\nopen elementFilterThemeTree\nshow\n"
			+ "press exportWord\nsave " + file + "\n");
		assertTrue(shown.contains("   | responsible | state | probability | impact\n  Works |  |  |  | \n    Kiln |  |  |  | \n"
			+ "      Crack |  | riskItem.state.open | 0.4 | 3.0\n"), shown);
		assertTrue(shown.contains("   | state | impact\n  Works |  | \n    Kiln |  | \n      Crack | riskItem.state.open | 3.0\n"), shown);
		List<String> rows = new ArrayList<>();
		try (XWPFDocument document = new XWPFDocument(new FileInputStream(file))) {
			for (XWPFTableRow row : document.getTables().get(0).getRows()) {
				rows.add(row.getTableCells().stream().map(XWPFTableCell::getText).collect(Collectors.joining("|")));
			}
		}
		// The Word table has only the two chosen columns, and, unlike the theme tree on screen,
		// keeps the Works root row.
		assertEquals(List.of("|state|impact", "Works||", "  Kiln||", "    Crack|riskItem.state.open|3"), rows);
	}

	@Test
	void refusesAnUnknownRootType() throws Exception {
		// "Tree" is the root node type that the component refuses; the other values form an
		// otherwise complete configuration.
		Map<String, Object> values = Map.of("name", "badTree", "columns", "state", "rootNodeType", "Tree", "rootVisible", "true",
			"treeViewProviderClass", List.of(Map.of("treeViewMap", ELEMENT_VIEW)));
		DefaultGenericTreeTableComponent component = new SimpleInstantiationContext().newInstance(
			DefaultGenericTreeTableComponent.class, ConfigProxy.create(DefaultGenericTreeTableComponent.Config.class, values));
		// Building the component succeeds; the refusal of the root type only comes when the form
		// context is created.
		assertThrows(IllegalArgumentException.class, component::createFormContext);
	}
}
