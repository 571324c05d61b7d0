/*
 * Builds Plant with a child element Hall, a risk Flood holding activity Dam, and activity Pump in
 * Hall. The script shows the activity tree with Dam selected: the root line comes first, then the
 * activities one level in, with "*" marking the selected node. The test then stores a risk item
 * version of Plant and points the tree at that version's holder. There the tree shows only the
 * root line.
 */
package com.cyrarix.risk.layout.activity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.cyrarix.host.Host;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.risk.base.structure.TLRiskStructureElement;
import com.cyrarix.risk.base.version.VersionDescriptor;

/**
 * J13: the activity tree of a structure element lists every activity below it, those of its
 * risks and child elements included, one level deep; the versioned copies of a stored version
 * are no nodes.
 */
class ActivityTreeModelBuilderTest {

	@Test
	void listsTheCurrentActivitiesBelowTheElement() throws Exception {
		Host host = Host.boot();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		host.run(new StringReader(String.join("\n",
			"new riskStructureElement Plant",
			"new riskStructureElement Hall in Plant",
			"new riskItem.risk Flood in Plant",
			"new riskItem.activity Dam in Flood",
			"new riskItem.activity Pump in Hall",
			"open riskTable", "model Plant", "open activityTree", "select Dam", "show")),
			new PrintStream(buffer, true, StandardCharsets.UTF_8));
		List<String> shown = buffer.toString(StandardCharsets.UTF_8).lines().toList();

		assertEquals(List.of("screen activityTree, model: Plant", "Plant"), shown.subList(0, 2));
		// The two activity lines are sorted, so their order in the tree is not tested; the "*"
		// marks Dam as the selected node.
		assertEquals(List.of("  * Dam", "  Pump"), shown.subList(2, 4).stream().sorted().toList());

		TLRiskStructureElement plant = (TLRiskStructureElement) host.findObject("Plant");
		VersionDescriptor version = plant.createRiskItemVersion();
		LayoutComponent tree = host.getComponent("activityTree");
		// The model is set on the component directly, bypassing the script, and show() returns the
		// lines instead of printing them.
		tree.setModel(plant.getRiskItemVersionHolder(version));
		assertEquals(List.of("screen activityTree, model: Plant", "Plant"), tree.show());
	}
}
