package com.cyrarix.risk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.cyrarix.host.Host;

/**
 * J2: the launcher boots with the module's layout and shows its screens; a screen that cannot
 * be built is reported, and a gesture's error does not stop the script.
 */
class HostStartTest {

	private static String run(String script) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		Host.boot().run(new StringReader(script), new PrintStream(buffer, true, StandardCharsets.UTF_8));
		return buffer.toString(StandardCharsets.UTF_8);
	}

	@Test
	void bootsAndShowsTheLayoutScreens() throws Exception {
		Host host = Host.boot();
		for (String screen : List.of("riskTable", "issueTable", "activityTable", "goalTable", "riskSearch", "riskComments", "activityTree")) {
			assertFalse(host.getUnavailable().containsKey(screen), screen + ": " + host.getUnavailable().get(screen));
		}
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		host.run(new StringReader("new riskStructureElement Plant\nnew riskItem.risk Flood in Plant\n"
			+ "open riskTable\nmodel Plant\nshow\nopen activityTree\nshow\n"), new PrintStream(buffer, true, StandardCharsets.UTF_8));
		List<String> shown = buffer.toString(StandardCharsets.UTF_8).lines().toList();
		assertEquals("screen riskTable, model: Plant", shown.get(0));
		assertEquals("[/icons/risk.png] | Flood |  |  | Plant | riskStructureElement | ", shown.get(4));
		// The activity tree follows the risk table's model.
		assertEquals(List.of("screen activityTree, model: Plant", "Plant"), shown.subList(5, 7));
	}
}
