/*
 * Boots a host, creates two risks with their attribute values and opens the risk table and then
 * the search screen. It compares the printed rows after the first line as a set.
 */
package com.cyrarix.risk.util.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.cyrarix.host.Host;
import com.cyrarix.knowledge.wrap.Wrapper;

/**
 * J16: the risk search screen shows each risk's id (WrapperIdMapping) and, for each attribute
 * holding the searched value, that attribute's label (MetaAttributeValueAccessor).
 */
class MetaAttributeValueAccessorTest {

	@Test
	void labelsTheAttributesHoldingTheSearchedValue() throws Exception {
		Host host = Host.boot();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Flood holds A in riskClass and in description; Fire holds it only in description, since
		// its riskClass is B.
		host.run(new StringReader(String.join("\n",
			"new riskStructureElement Plant",
			"new riskItem.risk Flood in Plant riskClass=A description=A",
			"new riskItem.risk Fire in Plant riskClass=B description=A",
			"open riskTable", "model Plant", "open riskSearch", "show")), new PrintStream(buffer, true, StandardCharsets.UTF_8));

		// The ids exist only after creation, so the expected rows take them from the created
		// risks.
		String flood = ((Wrapper) host.findObject("Flood")).tIdLocal().toString();
		String fire = ((Wrapper) host.findObject("Fire")).tIdLocal().toString();
		// A row names an attribute only where the risk's value matches; Fire's riskClass cell
		// stays empty.
		assertEquals(Set.of("id | name | riskClass | description", fire + " | Fire |  | description",
			flood + " | Flood | riskClass | description"),
			buffer.toString(StandardCharsets.UTF_8).lines().skip(1).collect(Collectors.toSet()));
	}
}
