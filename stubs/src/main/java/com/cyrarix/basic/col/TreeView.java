/*
 * Stand-in for the absent host framework: the children of a node of some tree.
 */
package com.cyrarix.basic.col;

import java.util.Iterator;

public interface TreeView<N> {

	Iterator<? extends N> getChildIterator(N node);
}
