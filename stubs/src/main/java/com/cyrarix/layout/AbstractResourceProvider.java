/*
 * Stand-in for the absent host framework: the label, tooltip and image of objects.
 */
package com.cyrarix.layout;

import com.cyrarix.layout.basic.ThemeImage;
import com.cyrarix.layout.provider.MetaResourceProvider;

public abstract class AbstractResourceProvider {

	public String getLabel(Object object) {
		return MetaResourceProvider.INSTANCE.getLabel(object);
	}

	public String getTooltip(Object object) {
		return null;
	}

	public ThemeImage getImage(Object object, Flavor flavor) {
		return null;
	}
}
