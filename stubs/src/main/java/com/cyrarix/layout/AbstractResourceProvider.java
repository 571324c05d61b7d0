/*
 * Stand-in for the absent host framework: a resource provider labelling as the screens do, with no
 * tooltip and no image.
 */
package com.cyrarix.layout;

import com.cyrarix.layout.basic.ThemeImage;
import com.cyrarix.layout.provider.MetaResourceProvider;

public abstract class AbstractResourceProvider implements ResourceProvider {

	@Override
	public String getLabel(Object object) {
		return MetaResourceProvider.INSTANCE.getLabel(object);
	}

	@Override
	public String getTooltip(Object object) {
		return null;
	}

	@Override
	public ThemeImage getImage(Object object, Flavor flavor) {
		return null;
	}
}
