/*
 * Stand-in for the absent host framework: title and size of a popup dialog (the border is not kept).
 */
package com.cyrarix.layout.structure;

import com.cyrarix.layout.DisplayValue;

public class DefaultPopupDialogModel implements PopupDialogModel {

	private final DisplayValue _title;

	private final DefaultLayoutData _layoutData;

	public DefaultPopupDialogModel(DisplayValue title, DefaultLayoutData layoutData, int borderWidth) {
		_title = title;
		_layoutData = layoutData;
	}

	@Override
	public DisplayValue getTitle() {
		return _title;
	}

	@Override
	public DefaultLayoutData getLayoutData() {
		return _layoutData;
	}
}
