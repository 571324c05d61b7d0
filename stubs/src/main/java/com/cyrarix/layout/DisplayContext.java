/*
 * Stand-in for the absent host framework: the context of one display or command request.
 */
package com.cyrarix.layout;

import com.cyrarix.util.Resources;

public class DisplayContext {

	public Resources getResources() {
		return Resources.getInstance();
	}
}
