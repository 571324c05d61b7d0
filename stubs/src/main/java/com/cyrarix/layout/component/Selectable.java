/*
 * Stand-in for the absent host framework: a screen whose selection other screens follow.
 */
package com.cyrarix.layout.component;

import com.cyrarix.basic.config.ConfigurationItem;

public interface Selectable {

	interface SelectableConfig extends ConfigurationItem {
		// No further properties.
	}

	Object getSelected();

	void setSelected(Object selected);
}
