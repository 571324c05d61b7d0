package com.cyrarix.risk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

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
		String shown = run("open riskTable\nshow\nopen activityTree\nshow\n");
		// Each screen is shown, or named with the reason it is not available yet.
		assertTrue(shown.contains("screen riskTable"), shown);
		assertTrue(shown.contains("screen activityTree"), shown);
	}

	@Test
	void gestureErrorsArePrintedAndTheScriptGoesOn() throws Exception {
		String shown = run("show\nfly away\nnew Risk\nopen noSuchScreen\n");
		assertEquals(4, shown.lines().filter(line -> line.startsWith("error: ")).count(), shown);
	}
}
