/*
 * Runs one script on a booted host: Plant holds Flood with two comments and Fire with none, and
 * Hall holds nothing. The riskComments screen is shown after selecting Flood, then Fire, then
 * after riskTable's model moves to Hall. Each show prints a screen line, the table header name and
 * one line per comment.
 */
package com.cyrarix.risk.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.cyrarix.host.Host;

/**
 * J14: the comment table shows the comments of the risk selected in the risk table, and nothing
 * once the risk table's model changes.
 */
class RiskItemCommentTableModelBuilderTest {

	@Test
	void showsTheCommentsOfTheSelectedRisk() throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		Host.boot().run(new StringReader(String.join("\n",
			"new riskStructureElement Plant",
			"new riskStructureElement Hall",
			"new riskItem.risk Flood in Plant",
			"new riskItem.risk Fire in Plant",
			"new comment \"Levee too low\" in Flood",
			"new comment \"Pumps ordered\" in Flood",
			"open riskTable", "model Plant", "select Flood",
			"open riskComments", "show",
			"open riskTable", "select Fire",
			"open riskComments", "show",
			"open riskTable", "select Flood", "model Hall",
			"open riskComments", "show")), new PrintStream(buffer, true, StandardCharsets.UTF_8));

		// Fire shows only the header. After the model change the selection is gone, so the
		// screen's model is empty.
		assertEquals(List.of("screen riskComments, model: Flood", "name", "Levee too low", "Pumps ordered",
			"screen riskComments, model: Fire", "name",
			"screen riskComments, model: ", "name"), buffer.toString(StandardCharsets.UTF_8).lines().toList());
	}
}
