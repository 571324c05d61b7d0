/*
 * Stand-in for the absent host framework: attribute lookup on model types.
 */
package com.cyrarix.element.meta;

import com.cyrarix.dob.ex.NoSuchAttributeException;
import com.cyrarix.model.TLClass;
import com.cyrarix.model.TLStructuredTypePart;
import com.cyrarix.model.export.PreloadContext;

import java.util.Collection;

public class MetaElementUtil {

	public static String getMetaElementType(TLClass type) {
		return type.getName();
	}

	public static boolean hasMetaAttribute(TLClass type, String name) {
		return type.getPart(name) != null;
	}

	public static TLStructuredTypePart getMetaAttribute(TLClass type, String name) throws NoSuchAttributeException {
		TLStructuredTypePart result = type.getPart(name);
		if (result == null) {
			throw new NoSuchAttributeException(type + " has no attribute " + name);
		}
		return result;
	}

	public static TLStructuredTypePart getLocalMetaAttribute(TLClass type, String name) throws NoSuchAttributeException {
		return getMetaAttribute(type, name);
	}

	public static TLStructuredTypePart getMetaAttribute(TLClass type, String name, boolean inherited, boolean mandatory)
			throws NoSuchAttributeException {
		return getMetaAttribute(type, name);
	}

	public static void preloadAttributes(PreloadContext context, Collection<?> objects, TLStructuredTypePart[] attributes) {
		// All values are in memory already.
	}
}
