/*
 * Stand-in for the absent host framework: the columns of a table and how its cells are read.
 */
package com.cyrarix.layout.tree.renderer;

import java.util.List;

import com.cyrarix.layout.Accessor;
import com.cyrarix.layout.ResourceProvider;

public interface TableDeclaration {

	List<String> getColumnNames();

	DefaultColumnDeclaration getColumnDeclaration(String column);

	boolean hasHeader();

	ResourceProvider getResourceProvider();

	Accessor getAccessor();
}
