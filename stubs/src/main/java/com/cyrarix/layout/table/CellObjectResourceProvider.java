/*
 * Stand-in for the absent host framework: label, tooltip and image of a cell object; other objects
 * are labelled as the screens do.
 */
package com.cyrarix.layout.table;

import com.cyrarix.layout.AbstractResourceProvider;
import com.cyrarix.layout.Flavor;
import com.cyrarix.layout.basic.ThemeImage;

public class CellObjectResourceProvider extends AbstractResourceProvider {

	@Override
	public String getLabel(Object object) {
		return object instanceof CellObject ? ((CellObject) object).getLabel() : super.getLabel(object);
	}

	@Override
	public String getTooltip(Object object) {
		return object instanceof CellObject ? ((CellObject) object).getTooltip() : super.getTooltip(object);
	}

	@Override
	public ThemeImage getImage(Object object, Flavor flavor) {
		return object instanceof CellObject ? ((CellObject) object).getImage() : super.getImage(object, flavor);
	}
}
