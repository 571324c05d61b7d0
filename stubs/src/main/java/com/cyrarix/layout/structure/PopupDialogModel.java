/*
 * Stand-in for the absent host framework: title and size of a popup dialog.
 */
package com.cyrarix.layout.structure;

import com.cyrarix.layout.DisplayValue;

public interface PopupDialogModel {

	DisplayValue getTitle();

	DefaultLayoutData getLayoutData();
}
