/*
 * Stand-in for the absent host framework: a window holding the screens nested in it in the layout file.
 */
package com.cyrarix.mig.html.layout;

import com.cyrarix.basic.config.InstantiationContext;

public class Layout extends LayoutComponent {

	public Layout(InstantiationContext context, Config config) {
		super(context, config);
	}
}
