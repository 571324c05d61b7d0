/*
 * Stand-in for the absent host framework: opens a dialog with its content.
 */
package com.cyrarix.tool.boundsec;

import com.cyrarix.basic.config.InstantiationContext;

public class SimpleOpenDialog extends OpenModalDialogCommandHandler {

	public SimpleOpenDialog(InstantiationContext context, Config config) {
		super(context, config);
	}
}
