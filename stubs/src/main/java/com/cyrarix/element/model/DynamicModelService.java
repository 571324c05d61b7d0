/*
 * Stand-in for the absent host framework: the wrapper factories of the structures, by structure name.
 * The model file declares them ("structure NAME ROOTTYPE FACTORYCLASS").
 */
package com.cyrarix.element.model;

import com.cyrarix.element.ElementException;
import com.cyrarix.element.structured.wrap.StructuredElementWrapperFactory;

import java.util.HashMap;
import java.util.Map;

public class DynamicModelService {

	private static final Map<String, StructuredElementWrapperFactory> FACTORIES = new HashMap<>();

	public static void register(String structure, String rootType, String factoryClass) {
		try {
			StructuredElementWrapperFactory factory = (StructuredElementWrapperFactory) Class.forName(factoryClass)
				.getConstructor().newInstance();
			factory.setRootType(rootType);
			FACTORIES.put(structure, factory);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalArgumentException("No factory " + factoryClass, ex);
		}
	}

	public static StructuredElementWrapperFactory getFactoryFor(String structure) throws ElementException {
		StructuredElementWrapperFactory result = FACTORIES.get(structure);
		if (result == null) {
			throw new ElementException("No structure " + structure);
		}
		return result;
	}
}
