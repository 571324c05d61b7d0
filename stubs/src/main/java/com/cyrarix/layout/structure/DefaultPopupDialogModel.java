/*
 * Stand-in for the absent host framework: title, size and border of a popup dialog.
 */
package com.cyrarix.layout.structure;

import com.cyrarix.layout.DisplayValue;

public class DefaultPopupDialogModel implements PopupDialogModel {

	private final DisplayValue _title;

	private final DefaultLayoutData _layoutData;

	private final int _borderWidth;

	public DefaultPopupDialogModel(DisplayValue title, DefaultLayoutData layoutData, int borderWidth) {
		_title = title;
		_layoutData = layoutData;
		_borderWidth = borderWidth;
	}

	@Override
	public DisplayValue getTitle() {
		return _title;
	}

	@Override
	public DefaultLayoutData getLayoutData() {
		return _layoutData;
	}

	public int getBorderWidth() {
		return _borderWidth;
	}
}
