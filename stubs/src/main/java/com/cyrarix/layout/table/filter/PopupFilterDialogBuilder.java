/*
 * Stand-in for the absent host framework: a filter dialog shown as a popup.
 */
package com.cyrarix.layout.table.filter;

import com.cyrarix.basic.util.ResKey;
import com.cyrarix.layout.structure.PopupDialogModel;

public class PopupFilterDialogBuilder implements FilterDialogBuilder {

	public static final ResKey STANDARD_TITLE = ResKey.legacy("layout.table.filter.title");

	private final PopupDialogModel _dialog;

	public PopupFilterDialogBuilder(PopupDialogModel dialog) {
		_dialog = dialog;
	}

	public PopupDialogModel getDialog() {
		return _dialog;
	}
}
