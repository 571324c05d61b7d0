/*
 * Stand-in for the absent host framework: the tooltip and image of objects.
 */
package com.cyrarix.layout;

import com.cyrarix.layout.basic.ThemeImage;

public abstract class AbstractResourceProvider {

	public String getTooltip(Object object) {
		return null;
	}

	public ThemeImage getImage(Object object, Flavor flavor) {
		return null;
	}
}
