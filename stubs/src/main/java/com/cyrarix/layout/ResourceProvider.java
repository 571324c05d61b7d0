/*
 * Stand-in for the absent host framework: label, tooltip and image of an object shown on a screen.
 */
package com.cyrarix.layout;

import com.cyrarix.layout.basic.ThemeImage;

public interface ResourceProvider extends LabelProvider {

	default String getTooltip(Object object) {
		return null;
	}

	default ThemeImage getImage(Object object, Flavor flavor) {
		return null;
	}
}
