/*
 * Stand-in for the absent host framework: a workflow instance that is about one object.
 */
package com.cyrarix.extensions.ewe.wrap;

import com.cyrarix.knowledge.wrap.Wrapper;

public interface TopicProvider {

	Wrapper getTopic();
}
