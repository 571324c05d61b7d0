/*
 * Stand-in for the absent host framework: the label of a list entry (its name; there are no
 * message files).
 */
package com.cyrarix.knowledge.gui.layout.list;

import com.cyrarix.knowledge.wrap.list.FastListElement;

public class FastListElementLabelProvider implements com.cyrarix.layout.LabelProvider {

	public static final FastListElementLabelProvider INSTANCE = new FastListElementLabelProvider();

	public String getLabel(FastListElement element) {
		return element == null ? "" : element.getName();
	}

	@Override
	public String getLabel(Object value) {
		return getLabel((FastListElement) value);
	}
}
