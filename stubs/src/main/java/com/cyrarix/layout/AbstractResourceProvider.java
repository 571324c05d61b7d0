/*
 * Stand-in for the absent host framework: tooltip and image of an object; none by default.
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
