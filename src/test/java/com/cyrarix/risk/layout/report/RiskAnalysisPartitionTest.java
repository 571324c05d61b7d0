package com.cyrarix.risk.layout.report;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import com.cyrarix.host.Host;

/**
 * J27: the partitions of RiskAnalysisPartition in the flex chart screen split a structure
 * element's risks as the risk analysis chart's series do.
 */
class RiskAnalysisPartitionTest {

	@Test
	void partitionsSplitTheRisksAsTheChartSeries() throws Exception {
		// Risk indexes (probability * impact / 100): Leak and Tip 2 and Flood and Grant 20 sit on a bound.
		String script = "new riskStructureElement Plant\n"
			+ "new riskItem.risk Leak in Plant probability=20 impact=10 kindofrisk=risk.class.threat\n"
			+ "new riskItem.risk Flood in Plant probability=50 impact=40\n"
			+ "new riskItem.risk Storm in Plant probability=90 impact=50\n"
			+ "new riskItem.risk Drought in Plant probability=100 impact=100\n"
			+ "new riskItem.risk Tip in Plant probability=20 impact=10 kindofrisk=risk.class.chance\n"
			+ "new riskItem.risk Grant in Plant probability=40 impact=50 kindofrisk=risk.class.chance\n"
			+ "new riskItem.risk Subsidy in Plant probability=80 impact=30 kindofrisk=risk.class.chance\n"
			+ "open riskAnalysisChart\nmodel Plant\nshow\nopen riskAnalysisPartitionChart\nmodel Plant\nshow\nsave target/riskPartition.png\n";
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		Host.boot().run(new StringReader(script), new PrintStream(buffer, true, StandardCharsets.UTF_8));
		String shown = buffer.toString(StandardCharsets.UTF_8);

		String[][] pairs = { { "THREAD1", "threatColor1" }, { "THREAD2", "threatColor2" }, { "THREAD3", "threatColor3" },
			{ "CHANCE1", "chanceColor1" }, { "CHANCE2", "chanceColor2" }, { "CHANCE3", "chanceColor3" } };
		for (String[] pair : pairs) {
			assertEquals(series(shown, pair[1]), partition(shown, pair[0]), pair[0] + "\n" + shown);
		}
		assertEquals(Set.of("Drought", "Storm"), partition(shown, "THREAD3"), shown);
		assertEquals(Set.of("Tip"), partition(shown, "CHANCE1"), shown);
		assertEquals(Set.of("Grant"), partition(shown, "CHANCE2"), shown);
	}

	/** The risk names of the analysis chart's series. */
	private static Set<String> series(String shown, String series) {
		String prefix = "series risk.report.riskAnalysis." + series + ":";
		String line = shown.lines().filter(l -> l.startsWith(prefix)).findFirst().orElseThrow();
		return new TreeSet<>(Arrays.asList(line.substring(prefix.length()).replaceAll(" \\d+ (\\w+) \\([^)]*\\)", " $1").trim().split(" ")));
	}

	/** The risk names the bar of the given partition links to. */
	private static Set<String> partition(String shown, String category) {
		String line = shown.lines().filter(l -> l.startsWith("  " + category + " ")).findFirst().orElseThrow();
		return new TreeSet<>(Arrays.asList(line.substring(line.indexOf(" link ") + 6).split(", ")));
	}
}
