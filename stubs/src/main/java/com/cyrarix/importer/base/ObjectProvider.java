/*
 * Stand-in for the absent host framework: gives the importer the objects of a model.
 */
package com.cyrarix.importer.base;

import com.cyrarix.knowledge.wrap.Wrapper;

import java.util.Collection;

public interface ObjectProvider {

	Collection<? extends Wrapper> getObjects(Wrapper model);

	boolean supportsModel(Wrapper model);
}
