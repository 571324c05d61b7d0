/*
 * Builds accessors from configuration strings through ConfigProxy.instanceOf, the way a layout
 * file configures a column, and reads rows through the nested MapAccessor.
 */
package com.cyrarix.risk.util.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.cyrarix.basic.config.ConfigProxy;
import com.cyrarix.layout.Accessor;

/**
 * J16: a column joins the labels of several mapped properties, as the layout file configures it.
 */
class CollectionToStringAccessorTest {

	@SuppressWarnings("unchecked")
	@Test
	void joinsMappedPropertiesOnce() throws Exception {
		// The mapper gathers the property people from responsible, owner and deputy, each read
		// through MapAccessor, and the outer accessor joins the result into one string.
		Accessor<Object> column = (Accessor<Object>) ConfigProxy.instanceOf("com.cyrarix.risk.util.misc.CollectionToStringAccessor("
			+ "com.cyrarix.risk.util.misc.MapperAccessor(null, [com.cyrarix.risk.util.misc.MapperAccessor$PropertyMapping("
			+ "'people', ['responsible', 'owner', 'deputy'], com.cyrarix.risk.util.misc.CollectionToStringAccessorTest$MapAccessor)]), 12)");
		Map<String, Object> row = Map.of("responsible", List.of("Ann"), "owner", List.of("Ann"), "deputy", List.of("Bob"));

		// Ann is under both responsible and owner but appears once.
		assertEquals("Ann, Bob", column.getValue(List.of(row), "people"));
		// The three names of x come out as the first two followed by "...".
		assertEquals("Ann, Bob,...", ((Accessor<Object>) ConfigProxy.instanceOf(
			"com.cyrarix.risk.util.misc.CollectionToStringAccessor(com.cyrarix.risk.util.misc.CollectionToStringAccessorTest$MapAccessor, 12, true)"))
				.getValue(List.of(Map.of("x", List.of("Ann", "Bob", "Carl"))), "x"));
	}

	/** Reads the property of the map in a one-element list. */
	public static class MapAccessor implements Accessor<Object> {

		@Override
		public Object getValue(Object row, String property) {
			// A row must be a list whose first element is a map; a missing key gives null.
			return ((Map<?, ?>) ((List<?>) row).get(0)).get(property);
		}

		@Override
		public void setValue(Object row, String property, Object value) {
			throw new UnsupportedOperationException();
		}
	}
}
