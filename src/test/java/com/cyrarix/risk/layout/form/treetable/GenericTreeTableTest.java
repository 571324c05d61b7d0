package com.cyrarix.risk.layout.form.treetable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.cyrarix.basic.col.TreeView;
import com.cyrarix.basic.config.ConfigProxy;
import com.cyrarix.basic.config.SimpleInstantiationContext;
import com.cyrarix.host.Host;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.layout.tree.model.TLTreeNode;
import com.cyrarix.risk.layout.form.treetable.accessor.WrapperNodeAccessor;
import com.cyrarix.risk.layout.form.treetable.component.DefaultGenericTreeTableComponent;
import com.cyrarix.risk.layout.form.treetable.component.FilterGenericTreeTableComponent;
import com.cyrarix.risk.layout.form.treetable.component.configuration.DefaultGenericTreeTableConfiguration;

/**
 * J35: the tree table of a structure element, J36: its Excel export; the filter variant follows
 * its configuration, an unknown root type is refused.
 */
class GenericTreeTableTest {

	private static final String PLANT = "new StructureElement Plant\n"
		+ "new StructureElement Pumps in Plant\n"
		+ "new StructureElement Boilers in Plant\n"
		+ "new Person Ann\n"
		+ "new Risk Flood in Pumps responsible=Ann state=riskItem.state.open probability=0.3 impact=5\n"
		+ "new Risk Fire in Boilers probability=0.2\n";

	private static final String ELEMENT_VIEW =
		"com.cyrarix.risk.base.structure.TLRiskStructureElement:com.cyrarix.knowledge.wrap.AssociationTreeView";

	/** The "Void" root of the filter test: the element Plant. */
	public static class PlantView implements TreeView<Object> {

		@Override
		public Iterator<Object> getChildIterator(Object node) {
			return List.<Object> of(KnowledgeBaseFactory.findObject("Plant")).iterator();
		}
	}

	private static String run(String script) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		Host.boot().run(new StringReader(script), new PrintStream(buffer, true, StandardCharsets.UTF_8));
		return buffer.toString(StandardCharsets.UTF_8);
	}

	@Test
	void showsTheTreeOfAnElementWithAColumnPerAttribute() throws Exception {
		String shown = run(PLANT + "open elementTree\nmodel Plant\nshow\nopen elementThemeTree\nshow\n");
		assertTrue(shown.contains("   | responsible | state | probability | impact\n"
			+ "  Plant |  |  |  | \n"
			+ "    Pumps |  |  |  | \n"
			+ "      Flood | Ann | riskItem.state.open | 0.3 | 5.0\n"
			+ "    Boilers |  |  |  | \n"
			+ "      Fire |  | riskItem.state.open | 0.2 | \n"), shown);
		// The theme variant follows the same element and hides the root.
		assertTrue(shown.contains("screen elementThemeTree, model: Plant\ntreeTable:\n"
			+ "   | elementThemeTree.state | elementThemeTree.probability\n"
			+ "  Pumps |  | \n    Flood | riskItem.state.open | 0.3\n  Boilers |  | \n    Fire | riskItem.state.open | 0.2\n"), shown);
	}

	@Test
	void exportsTheTreeAsXlsx(@TempDir Path dir) throws Exception {
		File file = dir.resolve("tree.xlsx").toFile();
		String shown = run(PLANT + "open elementTree\nmodel Plant\npress exportExcel\nsave " + file + "\n");
		assertTrue(shown.contains("ok\nsaved "), shown);
		List<String> rows = new ArrayList<>();
		try (XSSFWorkbook book = new XSSFWorkbook(file)) {
			for (Row row : book.getSheetAt(0)) {
				List<String> cells = new ArrayList<>();
				for (int column = 0; column < 5; column++) {
					cells.add(new DataFormatter().formatCellValue(row.getCell(column)));
				}
				rows.add(String.join("|", cells));
			}
			assertEquals(0.3, book.getSheetAt(0).getRow(3).getCell(3).getNumericCellValue());
		}
		assertEquals(List.of("|responsible|state|probability|impact", "Plant||||", "  Pumps||||",
			"    Flood|Ann|riskItem.state.open|0.3|5", "  Boilers||||", "    Fire||riskItem.state.open|0.2|"), rows);
	}

	@Test
	void filterVariantFollowsAccessorAndColumnsOfItsConfiguration() throws Exception {
		run(PLANT);
		Map<String, Object> values = Map.of("name", "filterTree", "columns", "probability", "rootNodeType", "Void",
			"rootVisible", "false", "treeViewProviderClass",
			List.of(Map.of("treeViewMap", "Void:" + PlantView.class.getName() + "," + ELEMENT_VIEW)));
		FilterGenericTreeTableComponent.Config config = ConfigProxy.create(FilterGenericTreeTableComponent.Config.class, values);
		FilterGenericTreeTableComponent component =
			new SimpleInstantiationContext().newInstance(FilterGenericTreeTableComponent.class, config);
		DefaultGenericTreeTableConfiguration configuration =
			(DefaultGenericTreeTableConfiguration) DefaultGenericTreeTableConfiguration.newInstance(component, config);
		component.setModel(configuration);
		assertTrue(String.join("\n", component.show()).endsWith("Pumps | \n    Flood | 0.3\n  Boilers | \n    Fire | 0.2"));

		configuration.setNodeAccessor(new WrapperNodeAccessor() {
			@Override
			public Object getValue(TLTreeNode node, String column) {
				return column + "?";
			}
		});
		assertTrue(component.show().contains("    Flood | probability?"));
		configuration.setColumnNames(new String[] { "state", "impact" });
		assertTrue(component.show().contains("    Flood | state? | impact?"));
	}

	@Test
	void refusesAnUnknownRootType() throws Exception {
		Map<String, Object> values = Map.of("name", "badTree", "columns", "state", "rootNodeType", "Tree", "rootVisible", "true",
			"treeViewProviderClass", List.of(Map.of("treeViewMap", ELEMENT_VIEW)));
		DefaultGenericTreeTableComponent component = new SimpleInstantiationContext().newInstance(
			DefaultGenericTreeTableComponent.class, ConfigProxy.create(DefaultGenericTreeTableComponent.Config.class, values));
		assertThrows(IllegalArgumentException.class, component::createFormContext);
	}
}
