/*
 * Stand-in for the absent host framework: the coordinates of a value in a dimensional storage.
 */
package com.cyrarix.perf;

import com.cyrarix.basic.col.TupleFactory;
import com.cyrarix.knowledge.service.Revision;

public interface DimensionalKey extends TupleFactory.Tuple {

	Revision getRevision();
}
