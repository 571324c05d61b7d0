/*
 * Stand-in for the absent host framework: the bulk load of an association for many objects. Everything is
 * in memory, so preparing loads nothing.
 */
package com.cyrarix.model.v5;

import com.cyrarix.knowledge.objects.AssociationQuery;
import com.cyrarix.model.export.PreloadContext;

import java.util.List;

public class AssociationNavigationPreload {

	public AssociationNavigationPreload(AssociationQuery query) {
		// The query only says what a database would load.
	}

	public void prepare(PreloadContext context, List<?> objects) {
		// All objects and associations are in memory already.
	}
}
