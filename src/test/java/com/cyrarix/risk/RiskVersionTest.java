/*
 * Checks the module's version printout. The first line must name the risk module with a three-part
 * numeric version, and the chart and spreadsheet libraries must be named somewhere in the output.
 */
package com.cyrarix.risk;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * J1: the module prints its own version and the products it depends on.
 */
class RiskVersionTest {

	@Test
	void printsModuleAndDependencyVersions() {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		RiskVersion.INSTANCE.printVersions(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		String printed = buffer.toString(StandardCharsets.UTF_8);
		// The (?s) flag lets the trailing .* span lines, and \R accepts any line break, so only
		// the first line is held to a fixed form, for example 'Risk 1.2.3'.
		assertTrue(printed.matches("(?s)Risk \\d+\\.\\d+\\.\\d+\\R.*"), printed);
		assertTrue(printed.contains("JFreeChart 1.5"), printed);
		assertTrue(printed.contains("Apache POI 5"), printed);
	}
}
